/*
 * Shows download progress with an animated image and a progress bar, plus a toggle that pauses or
 * resumes through a DownloadInterface the caller supplies. Progress updates go through
 * setProgress, which posts them to a Handler so the bar is changed on that handler's thread. The
 * caller keeps dl_status current with setStatus, and the toggle reads it to choose the action.
 * Every method that touches a view needs onCreate to have run, since the views are looked up
 * there.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.WeixinPayDataManager;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.widget.GifView;
import com.zennovex.peng.widget.progressbar.FlikerProgressBar;

public class DownloadProgressDialog extends Dialog implements View.OnClickListener {

    private WeixinPayDataManager WPDataManager;
    private TextView cancelTv;
    private TextView contentTv;
    private TextView payTv;
    private String price;
    private ImageView weixinPayIv;
    private GifView mGifView;
    private LinearLayout dl_changestatus;
    private ImageView mIvClose;
    private ImageView mIvDlOk;
    private RelativeLayout mRlClose;
    private Context mContext;
    /**
     * A status value set by the caller; the toggle acts only on 2 and 3.
     */
    private int dl_status;

    public int getStatus() {
        return dl_status;
    }

    public void setStatus(int dl_status1) {
        this.dl_status = dl_status1;
    }

    public DownloadProgressDialog(Context context) {
        super(context, R.style.weixinPayDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downloadprogress);
        mGifView = (GifView) findViewById(R.id.gif_dling);
        mGifView.setMovieResource(R.mipmap.downloadprogress_ing);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvDlOk = (ImageView) findViewById(R.id.iv_dlok);
        mRlClose = (RelativeLayout) findViewById(R.id.rl_close);
        mRlClose.setOnClickListener(this);
        dl_changestatus = (LinearLayout) findViewById(R.id.dl_changestatus);
        dl_changestatus.setOnClickListener(this);
        roundProgressbar = (FlikerProgressBar) findViewById(R.id.round_flikerbar);
    }

    FlikerProgressBar roundProgressbar;

    /**
     * Any value other than 101 is set on the bar, and 100 also finishes it, while 101 stops the
     * bar. The bar exists only after onCreate, so call this only once the dialog has been shown.
     */
    public void setProgress(int progress) {

        Message msg = handler.obtainMessage();
        msg.arg1 = progress;
        handler.sendMessage(msg);

    }

    /**
     * It is created with no Looper argument, so it is bound to the thread that constructs the
     * dialog, and handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 101) {// 101：停止进度条
                roundProgressbar.setStop(true);
            } else {
                roundProgressbar.setStop(false);
                roundProgressbar.setProgress(msg.arg1);
                // For example, setProgress(100) clears the stop state, sets the bar to 100 and
                // then calls finishLoad.
                if (msg.arg1 == 100) {
                    roundProgressbar.finishLoad();
                }
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                LogUtil.i("ycc", "ccclllss--111");
                dismiss();
                break;
            case R.id.dl_changestatus:
                // Status 2 pauses and status 3 resumes, and any other status leaves the click with
                // no effect. downloadInterface must be set before either case can be reached.
                if (dl_status == 2) {
                    downloadInterface.pause();
                }
                if (dl_status == 3) {
                    downloadInterface.download();
                }

                break;
        }
    }

    public interface OnEnterPayListener {
        public void onEnterPay();
    }

    private DownloadInterface downloadInterface;

    public interface DownloadInterface {
        public void pause();

        public void download();
    }

    public void setDownloadInterface(DownloadInterface downloadInterface) {
        this.downloadInterface = downloadInterface;
    }

    /**
     * Swaps the animation for the done icon and leaves the progress bar as it is.
     */
    public void downloadComplete() {
        mIvDlOk.setVisibility(View.VISIBLE);
        mGifView.setVisibility(View.GONE);
    }

    private void init(DisplayMetrics dm) {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = dm.widthPixels;
        LogUtil.i("henry" ,"屏幕宽度：" + String.valueOf(dm.widthPixels));
        dialogWindow.setAttributes(wl);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
