/*
 * Centred dialog that reuses a generic alert layout to ask the user to bind a phone number before
 * paying, relabelling its two buttons as "go bind" and "pay directly". Either button first
 * dismisses the dialog and then calls onConfirm or onCancel on the DialogInterface. The window is
 * sized to 85% of the screen width with a transparent background.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennovex.peng.R;

/**
 * 结算前提示绑定手机号：确认去绑定(onConfirm)，或不使用优惠券直接支付(onCancel)。
 * bindPhone保存绑定成功的手机号，结算页回到前台时填入手机号输入框。
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so the value belongs to the class rather than to any dialog and stays set after this
     * dialog is dismissed.
     */
    public static String bindPhone;

    /**
     * Has to be set before a button is pressed, since onClick calls it without a null check.
     */
    private DialogInterface dialogInterface;

    public BindPhoneDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_alert_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 85% of the screen width in pixels, e.g. a 1080 px wide screen gives a 918 px dialog.
        wl.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setAttributes(wl);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame behind it.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(R.id.tv_alert_content)).setText("绑定手机号后才能使用优惠券，是否去绑定？");
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        confirm.setText("去绑定");
        cancel.setText("直接支付");
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so whatever the callback opens does not
        // appear under it.
        dismiss();
        if (v.getId() == R.id.tv_confirm) {
            dialogInterface.onConfirm();
        } else {
            dialogInterface.onCancel();
        }
    }

    public interface DialogInterface {
        void onCancel();

        void onConfirm();
    }
}
