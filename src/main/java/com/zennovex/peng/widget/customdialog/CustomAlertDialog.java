/*
 * Confirm/cancel dialog whose button and message texts are kept by the setters and copied into the
 * views once, in onCreate, so they must be set before the first show. The window is centred, has a
 * transparent background and is sized to the screen width minus 32dp. Either button notifies the
 * optional listener and then dismisses the dialog.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.utils.LogUtil;

/**
 * <p>
 * Description:自定义对话框
 * 确认对话框,包含确定和取消按钮
 */

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Screen metrics that init() uses to size the window.
     */
    private DisplayMetrics metrics;
    private TextView confirm, cancel, alertContent;
    // 内容部分
    private String confirmText, cancelText, contentText;

    private AlertDialogClickListener clickListener;

    public void setAlertDialogClickListener(AlertDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Uses the shareDialog style with metrics supplied by the caller.
     */
    public CustomAlertDialog(Context context, DisplayMetrics metrics) {
        super(context, R.style.shareDialog);
        this.metrics = metrics;
    }

    /**
     * Takes the metrics from the context's resources.
     */
    public CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.metrics = context.getResources().getDisplayMetrics();
    }

    protected CustomAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_alert_dialog);
        init();
        confirm = (TextView) findViewById(R.id.tv_confirm);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        alertContent = (TextView) findViewById(R.id.tv_alert_content);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Texts that are empty or were never set keep the layout's defaults.
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            alertContent.setText(contentText);
        }
    }

    private void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // Example: a screen 1080px wide at density 3.0 gives 1080 − 96 = 984px, which leaves a
        // 16dp margin on each side.
        wl.width = (int) (metrics.widthPixels - 32 * metrics.density);
        LogUtil.i("henry", "屏幕宽度：" + String.valueOf(metrics.widthPixels));
        dialogWindow.setAttributes(wl);
        // The window background is transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * The string resource is resolved at once through the dialog's context.
     */
    public void setConfirmText(int res_id) {
        this.confirmText = this.getContext().getResources().getString(res_id);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelText(int res_id) {
        this.cancelText = this.getContext().getResources().getString(res_id);
    }

    public void setAlertContentText(String alertContent) {
        this.contentText = alertContent;
    }

    public void setAlertContentText(int res_id) {
        this.contentText = this.getContext().getResources().getString(res_id);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss; without a listener, either button just closes the
        // dialog.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if(clickListener != null){
                    clickListener.clickConfirm();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if(clickListener != null){
                    clickListener.clickCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Button callbacks; each one is followed by dismissal.
     */
    public interface AlertDialogClickListener{
        void clickConfirm();
        void clickCancel();
    }
}
