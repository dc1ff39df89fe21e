/*
 * Shows a full-width sheet at the bottom of the screen that starts the offline download of the
 * first package in an AreaZip. Pressing download checks the network first. With no network it
 * shows a toast, and on a non-Wi-Fi network it asks the hosting BaseScenicDetailsActivity to show
 * its alert. Only on Wi-Fi does download() build a ScenicZipInfo and hand it to DownloadService,
 * set the application-wide progress flag and close. The host context must therefore be an
 * Activity, and it must be that activity subclass for the mobile-data path.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.bean.response.AreaZip;
import com.zennovex.peng.bean.response.ScenicZip;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.SizeUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.scenicdetails.BaseScenicDetailsActivity;

/**
 * 下载对话框
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {

    private TextView cancel;
    private Button download;
    private Context mContext;
    /**
     * 区域包分装好，需要什么自己取什么
     */
    private AreaZip areaZip;
    private String picUrl;
    private String title;
    private String linkUrl;

    private int countryId;

    /**
     * Only this constructor sets mContext, areaZip and countryId, which onCreate, onClick and
     * download all read.
     */
    public DownloadDialog(Context context,AreaZip areaZip,int countryId) {
        super(context);
        this.mContext = context;
        this.areaZip = areaZip;
        this.countryId = countryId;
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DownloadDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog_layout);
        // The context is cast to Activity to read the display metrics that init uses for the
        // window width.
        init(ScreenUtil.getDisplayMetrics((Activity) mContext));
        cancel = (TextView) findViewById(R.id.tv_cancel);
        download = (Button) findViewById(R.id.btn_download);

        // The label shows the size of the first package, converted by SizeUtil.BtoM from the byte
        // count returned by getZipSize.
        download.setText("下载离线数据包("+SizeUtil.BtoM(areaZip.getZips().get(0).getZipSize())+"M)");

        cancel.setOnClickListener(this);
        download.setOnClickListener(this);
    }

    /**
     * Zeroes the decor padding so that a width taken from the screen's pixel width reaches both
     * edges. It also pins the window to the bottom and lets a touch outside close it.
     */
    private void init(DisplayMetrics dm) {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = dm.widthPixels;
        LogUtil.i("henry" ,"屏幕宽度：" + String.valueOf(dm.widthPixels));
        dialogWindow.setAttributes(wl);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.btn_download:
                if(!NetUtils.isConnected(mContext)){

                    ToastUtil.showShortToast(mContext, R.string.network_unusable);

                }else{
                    if(!NetUtils.isWifi(mContext)){
                        //弹窗
                        LogUtil.i("ycc", "downloadDIA------111");
                        ((BaseScenicDetailsActivity)mContext).showAlertDialog();
                    }else{
                        download();
                        LogUtil.i("ycc","download------6776");
                        // The flag on the application class is set only after the service has been
                        // started.
                        SMaoApplication.showDownloadProgress = true;
                        ToastUtil.showShortToast(mContext, R.string.add_in_download_queue);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Only the first package in areaZip is downloaded, so the zip list must not be empty.
     */
    public  void download(){
        ScenicZipInfo app = new ScenicZipInfo();
        ScenicZip zip = areaZip.getZips().get(0);
        app.setScenicId(zip.getScenicId());
        app.setCityId(zip.getCityId());
        app.setScenicName(zip.getScenicName());
        app.setVersionId(zip.getVersionId());
        // The full URL is the host and the data path joined as they are, with no separator added.
        app.setUrl(zip.getZpiHost()+zip.getDataUrl());

        app.setOriginalFileLength(zip.getZipSize());

        app.setFolder(mContext.getExternalFilesDir("scenics").getAbsolutePath());
        // The file name is whatever follows the last slash, so a data path of /zips/area/12.zip
        // gives 12.zip. A path with no slash gives lastIndexOf -1, plus one is 0, so the name is
        // the whole path.
        app.setFileName(zip.getDataUrl().substring(zip.getDataUrl().lastIndexOf('/') + 1));

        app.setCountryId(countryId);

        Intent service = new Intent(mContext, DownloadService.class);
        // The service gets the descriptor under the key extra_app_info together with this action
        // string.
        service.setAction("com.sanmao.tailandtong:action_download");
        service.putExtra("extra_app_info", app);
        mContext.startService(service);

    }
}
