/*
 * Asks the user to confirm an offline package download and reports the choice to a DialogInterface
 * the caller supplies; this is the nested interface declared here, not the platform type. Confirm
 * notifies the caller first, then runs the network checks. It shows a toast when offline and the
 * host activity's alert on mobile data. On Wi-Fi it sends a ScenicZipInfo to DownloadService, sets
 * the application-wide progress flag and closes.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.bean.response.AreaZip;
import com.zennovex.peng.bean.response.ScenicZip;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.scenicdetails.BaseScenicDetailsActivity;

/**
 * 下载提示
 */
public class HintDownloadDialog extends Dialog implements View.OnClickListener {

    private TextView downloadTv;
    private TextView cancelTv;

    private AreaZip areaZip;

    private Context mContext;
    private int countryId;

    public HintDownloadDialog(Context context,AreaZip areaZip,int countryId) {
        super(context, R.style.weixinPayDialog);
        this.areaZip = areaZip;
        this.countryId = countryId;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_download);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        downloadTv = (TextView) findViewById(R.id.tv_confirm);
        cancelTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
    }

    /**
     * Set this before any click, since both buttons call it.
     */
    private DialogInterface dialogInterface;

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case  R.id.tv_confirm:
                // The caller is notified before the network checks, so confirm is reported even
                // when no download starts.
                dialogInterface.confirm();
                if(!NetUtils.isConnected(mContext)){
                    ToastUtil.showShortToast(mContext, R.string.network_unusable);
                }else{
                    if(!NetUtils.isWifi(mContext)){
                        //弹窗
                        LogUtil.i("ycc","downloadDIA------222");
                        ((BaseScenicDetailsActivity)mContext).showAlertDialog();
                    }else{
                        download();
                        SMaoApplication.showDownloadProgress = true;
                        ToastUtil.showShortToast(mContext, R.string.add_in_download_queue);
                        dismiss();
                    }
                }
                break;
            case  R.id.tv_cancel:
                // The dialog is dismissed before cancel is called, so the listener sees it already
                // closed.
                dismiss();
                dialogInterface.cancel();
                break;
        }
    }
    /**
     * Describes the first package of areaZip. The URL is the host plus the data path, the file
     * name is the text after the last slash, and the folder is the app's external scenics
     * directory. It then starts DownloadService with that description.
     */
    public  void download(){
        ScenicZipInfo app = new ScenicZipInfo();
        ScenicZip zip = areaZip.getZips().get(0);
        app.setScenicId(zip.getScenicId());
        app.setCityId(zip.getCityId());
        app.setScenicName(zip.getScenicName());
        app.setVersionId(zip.getVersionId());
        app.setUrl(zip.getZpiHost()+zip.getDataUrl());

        app.setOriginalFileLength(zip.getZipSize());

        app.setFolder(mContext.getExternalFilesDir("scenics").getAbsolutePath());
        app.setFileName(zip.getDataUrl().substring(zip.getDataUrl().lastIndexOf('/') + 1));

        app.setCountryId(countryId);

        Intent service = new Intent(mContext, DownloadService.class);
        service.setAction("com.sanmao.tailandtong:action_download");
        service.putExtra("extra_app_info", app);
        mContext.startService(service);

    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
    public interface DialogInterface{
      public  abstract void cancel();
      public  abstract void confirm();
    }
}
