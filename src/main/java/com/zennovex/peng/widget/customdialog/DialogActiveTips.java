/*
 * Prompt that shows an activation code found in copied text, highlighted in green through HTML,
 * and asks whether to activate now. Confirm requires a logged-in user: otherwise it opens
 * LoginActivity and leaves the prompt open, and when the user is logged in it calls
 * BaseDialog.activate() with the stored code and the access token. Cancel only dismisses.
 */
package com.zennovex.peng.widget.customdialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.UserManager;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.LoginActivity;

/**
 * 激活提示dialog
 */
public class DialogActiveTips extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private Button btn_cancel,btn_confirm;
    private String activateCode;
    private DialogInterface dialogInterface;
    private UserManager userManager;
    /**
     * Public static flag that any button click clears; nothing in this class sets it to true.
     */
    public static boolean SHOWING=false;

    public DialogActiveTips(Context context) {
        super(context, com.zennovex.peng.R.style.CustomDialogStyle);
        mContext = context;
    }
    /**
     * Must be called before the first show, because onCreate builds the message text only once.
     */
    public void setActivateCode(String activateCode){
        this.activateCode=activateCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zennovex.peng.R.layout.dialog_active_tips);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // Created here rather than in the constructor, so it exists only after onCreate has run.
        userManager = new UserManager(mContext);

        btn_cancel=(Button)findViewById(com.zennovex.peng.R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_confirm=(Button)findViewById(com.zennovex.peng.R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        TextView content = (TextView) findViewById(com.zennovex.peng.R.id.dialog_content);
        String str = "您已复制包含激活码的短信，激活码为<font color=\"#34CE7B\">" + activateCode + "</font>，是否马上激活？";
        content.setText(Html.fromHtml(str));

    }

    @Override
    public void onClick(View view) {
        // Cleared before the click is handled, so even the login redirect resets it.
        SHOWING=false;
        switch (view.getId()) {
            case com.zennovex.peng.R.id.btn_confirm:
                LoginAccountInfo accountInfo = SharedPreferencesUtil.getUserInfo();
            // Login state is decided from the user info saved in SharedPreferencesUtil.
            Boolean islogin=userManager.isLogin(accountInfo);
                if(!islogin){
                    ToastUtil.showShortToast(mContext, com.zennovex.peng.R.string.please_login_first);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    // Returns without dismissing, so the prompt stays open after the login screen
                    // is started.
                    return;
                }
                String access_token = EncryptionManager.getAccessToken(mContext);
                // Unlike DialogActivate, the token is passed here without an emptiness check; on
                // full success BaseDialog dismisses this dialog itself.
                activate(activateCode,access_token);
                break;
            case com.zennovex.peng.R.id.btn_cancel:
                dismiss();
                break;
        }
    }
    @Override
    public void dismiss(){
        super.dismiss();

    }
    /**
     * Confirm/cancel callback type of the dialogInterface field.
     */
    public interface DialogInterface {
        void onConfirm();

        void onCancel();
    }
}
