/*
 * Shows a purchased activation code in a dialog that a touch outside cannot close, and when its
 * one button is pressed it activates that code with the stored access token and closes.
 */
package com.zennovex.peng.widget.customdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.manager.EncryptionManager;

/**
 * 购买成功
 */
public class DialogBuySuccess extends BaseDialog implements View.OnClickListener {

    private Button btn_confirm;
    private TextView mContentTv;

    private Context mContext;

    /**
     * Call this before the dialog is first shown, because onCreate renders mCode only once; a
     * later call changes only the code that confirm sends.
     */
    public void setCode(String code) {
        mCode = code;
    }

    private String mCode = "";

    public DialogBuySuccess(Context context) {
        super(context, R.style.CustomDialogStyle);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_success);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        mContentTv = (TextView) findViewById(R.id.dialog_scenic_name);

        // Html.fromHtml colours only the code, so code AB12CD34 shows the fixed prefix followed by
        // AB12CD34 in green.
        mContentTv.setText(Html.fromHtml("您的激活码是<font color=\"#34CE7B\">" + mCode + "</font>"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // 激活按钮
                String access_token = EncryptionManager.getAccessToken(mContext);
                // activate is inherited from BaseDialog, and the dialog is dismissed as soon as
                // that call returns.
                activate(mCode, access_token);
                dismiss();
                break;
        }
    }
}
