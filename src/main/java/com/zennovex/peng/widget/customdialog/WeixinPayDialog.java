/*
 * A payment prompt for a given price that shows one of several messages, picked at random, with
 * buttons to cancel, to go on to pay, and to open a page explaining the charge. The price is
 * handed to WeixinPayDataManager, which supplies the image and HTML text entries to choose from.
 * Paying is delegated to the OnEnterPayListener given at construction, and the explanation page
 * opens in WebActivity.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.WeixinPayDataManager;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.view.WebActivity;

import java.util.Random;

public class WeixinPayDialog extends Dialog implements View.OnClickListener {
    private ImageView weixinPayIv;
    private TextView contentTv;
    private TextView cancelTv;
    private TextView payTv;
    private WeixinPayDataManager WPDataManager;
    private String price;//支付价格
    private Activity mContext;
    private OnEnterPayListener listener;
    private LinearLayout why_pay;

    /**
     * Only this constructor sets price, listener and the activity used to start WebActivity; the
     * other constructors leave them null.
     */
    public WeixinPayDialog(Activity context, String price, OnEnterPayListener listener) {
        super(context, R.style.weixinPayDialog);
        this.mContext = context;
        this.price = price;
        this.listener = listener;

    }

    public WeixinPayDialog(Context context) {
        super(context);
    }

    public WeixinPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WeixinPayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weinxin_pay);
        weixinPayIv = (ImageView) findViewById(R.id.iv_pay_weixin);
        contentTv = (TextView) findViewById(R.id.tv_content);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        payTv = (TextView) findViewById(R.id.tv_pay);
        why_pay = (LinearLayout) findViewById(R.id.why_pay);
        why_pay.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        WPDataManager = new WeixinPayDataManager(price);
        // nextInt(3) yields 0, 1 or 2, so the manager's list needs at least three entries; each
        // new dialog instance may show a different one.
        int result = new Random().nextInt(3);
        WeixinPayDataManager.WeixinPayData data = (WeixinPayDataManager.WeixinPayData) WPDataManager.getWpDatalist().get(result);
        weixinPayIv.setImageResource(data.getImageId());
        // The content is HTML markup, rendered as styled text.
        contentTv.setText(Html.fromHtml(data.getContent()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_pay:
                // The dialog is not dismissed here; closing it after payment is left to the
                // listener.
                listener.onEnterPay();
                break;
            case R.id.why_pay:
                Intent intent = new Intent(mContext, WebActivity.class);
                // The explanation page's address and title are passed to WebActivity as intent
                // extras.
                intent.putExtra("url", "http://www.travelapp.example/App/Index/payReason.html");
                intent.putExtra("webTitle", "收费说明");
                mContext.startActivity(intent);
            default:
                break;
        }
    }

    private void init(DisplayMetrics metrics) {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        LogUtil.i("debug", "屏幕宽度：" + String.valueOf(metrics.widthPixels));
        // 设置显示位置
        dialogWindow.setAttributes(wl);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

    }

    public interface OnEnterPayListener {
        void onEnterPay();
    }

}
