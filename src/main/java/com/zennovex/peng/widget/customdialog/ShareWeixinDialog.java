/*
 * Bottom sheet with two share targets, types 1 and 2, for content fetched from the server rather
 * than passed in. onCreate sets up the window and buttons and starts loadShareApp, whose
 * successful response stores the share title, link, text and logo in mResult. A share click sends
 * that data through ShareUtil with the caller's UMShareListener, or shows a network toast if
 * mResult is still null. Statistics events are recorded when the dialog is constructed and on each
 * share click.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.umeng.socialize.UMShareListener;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.ShareAppBean;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ShareUtil;
import com.zennovex.peng.utils.StatisticsUtils;
import com.zennovex.peng.utils.ToastUtil;

public class ShareWeixinDialog extends Dialog implements View.OnClickListener{
    /**
     * Set only by the (Activity, UMShareListener) constructor; the other constructors leave it and
     * listener null.
     */
    private Activity mContext;
    private View shareToWeiXin;
    private View shareToCircleFriend;
    private View cancel;

    /**
     * Null until a load succeeds with error code "1"; a later successful load replaces it, while a
     * failed or rejected one keeps the previous value.
     */
    private ShareAppBean.Result mResult;
    private UMShareListener listener;
    public ShareWeixinDialog(Context context) {
        super(context);
    }

    public ShareWeixinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The open events are recorded here, so they count every dialog built, even one that is never
     * shown.
     */
    public ShareWeixinDialog(Activity context, UMShareListener listener){
        super(context, R.style.shareDialog);
        mContext = context;
        this.listener = listener;
        StatisticsUtils.statistics(mContext, "open_share_thiland");
        StatisticsUtils.statistics(mContext, "share_thiland", "泰国分享弹窗触发");
    }

    protected ShareWeixinDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_weixin);
        init(ScreenUtil.getDisplayMetrics(mContext));
        shareToWeiXin = findViewById(R.id.ll_share_to_weixin);
        shareToCircleFriend = findViewById(R.id.ll_share_to_friend_circle);
        cancel = findViewById(R.id.tv_share_dialog_cancel);
        shareToWeiXin.setOnClickListener(this);
        shareToCircleFriend.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Fetching starts when the dialog is first created, so a quick tap can arrive before
        // mResult is set.
        loadShareApp();
    }

    /**
     * Public, so a caller can fetch again; the request runs asynchronously, and its listener is
     * the only place that writes mResult.
     */
    public void loadShareApp(){
        JsonAbsRequest<ShareAppBean> request = new JsonAbsRequest<ShareAppBean>("http://api.travelguide.example/api/app/share?from=share_activity") {
        };
        request.setHttpListener(new HttpListener<ShareAppBean>() {
            @Override
            public void onSuccess(ShareAppBean shareAppBean, Response<ShareAppBean> response) {
                super.onSuccess(shareAppBean, response);
                if (shareAppBean.getErrorCode().equals("1")) {
                    ShareAppBean.Result result = shareAppBean.getResult();
                    mResult = result;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<ShareAppBean> response) {
                super.onFailure(e, response);
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Same bottom, full-width, transparent-background window setup as in ShareDialog.
     */
    private void init(DisplayMetrics metrics) {
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        LogUtil.i("dialog_log", "屏幕宽度：" + String.valueOf(metrics.widthPixels));
        dialogWindow.setAttributes(wl);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        boolean isShare = false;
        int type = 0;// 1微信，2微信朋友圈
        switch (view.getId()) {
            case R.id.ll_share_to_weixin:
                type = 1;
                isShare = true;
                //统计泰国分享到微信的点击
                StatisticsUtils.statistics(mContext, "share_thiland_friends");
                StatisticsUtils.statistics(mContext, "share_thiland", "泰国分享给好友");
                break;
            case R.id.ll_share_to_friend_circle:
                type = 2;
                isShare = true;
                //统计泰国分享到朋友圈的点击
                StatisticsUtils.statistics(mContext, "share_thiland_circle");
                StatisticsUtils.statistics(mContext, "share_thiland", "泰国分享到朋友圈");
                break;
            case R.id.tv_share_dialog_cancel:
                dismiss();
                break;
        }
        // Only the two share buttons reach this branch; the cancel button dismisses the dialog and
        // skips it.
        if (isShare){
            if (mResult != null){
                // The listener is handed to ShareUtil so the caller receives the share outcome.
                ShareUtil.directShare(mContext,mResult.getShare_title(),mResult.getShare_url(),mResult.getShare_content(),mResult.getLogo(),type,listener);
            }else {
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }
        }
    }

}
