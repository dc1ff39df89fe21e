/*
 * Lets the user paste either a bare activation code or a whole text message that contains one,
 * then activates the code with the stored access token. setMsgContent can prefill the message
 * before the dialog is shown, because onCreate copies it into the input field. On confirm, an
 * entry of eight letters or digits is used as it is. Anything else goes to getActivateCode, which
 * takes eight characters from after the marker text. The input watcher only switches the field
 * background between its empty and filled looks.
 */
package com.zennovex.peng.widget.customdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennovex.peng.R;
import com.zennovex.peng.manager.ActivateManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 通过短信输入激活码的页面
 */
public class DialogInputActivecode extends BaseDialog implements View.OnClickListener {
    private Button btn_cancel;
    private Button btn_confirm;
    private EditText mInputEt;
    private String mInputString;
    private String msgContent = "";
    private String activateCode = "";
    private ActivateManager activateManager;
    private Context mContext;

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    public DialogInputActivecode(Context context) {
        super(context, R.style.CustomDialogStyle);
        mContext = context;
        activateManager = new ActivateManager(mContext);
    }

    /**
     * Finds the marker and returns the eight characters that start at the first letter or digit
     * after it. It returns an empty string when the message is empty, the marker is absent, or
     * fewer than eight characters remain from that point. Example: in "您的激活码为：AB12CD34，谢谢" the
     * marker is at index 2, so the scan starts at index 6 and skips the colon there. At index 7
     * 'A' has eight characters left, so AB12CD34 is returned.
     */
    public static String getActivateCode(String msg){
        if(msg.equals("")){
            return "";
        }
        int mcount = msg.indexOf("激活码为");
        if(mcount < 1){
            return "";
        }
        // 从标记后第一个字母或数字开始，取 8 位作为激活码
        for (int i = mcount + 4; i < msg.length(); i++) {
            String ch = msg.substring(i, i + 1);
            LogUtil.i("ycc", "PPSSA==" + ch);
            Pattern p = Pattern.compile("[a-zA-Z0-9]");
            Matcher m = p.matcher(ch);
            // Once the first letter or digit fails the length check, every later position fails it
            // too, so the loop then ends with an empty result.
            if (m.matches() && i + 8 <= msg.length()) {
                return msg.substring(i, i + 8);
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_activecode);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        mInputEt = (EditText) findViewById(R.id.et_input_text);
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputString = mInputEt.getText().toString().trim();
                if (mInputString.equals("")) {
                    mInputEt.setBackgroundResource(R.mipmap.edittext_bg);
                } else {
                    mInputEt.setBackgroundResource(R.mipmap.edittext_bg_none);
                }
            }
        });
        // setText here also triggers the watcher added above, so a prefilled field gets the filled
        // background.
        if(!msgContent.equals("")){
            mInputEt.setText(msgContent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String access_token = EncryptionManager.getAccessToken(mContext);
                String ppp = "";
                // Without a stored token the click does nothing and the dialog stays open.
                if (access_token != null && !access_token.equals("")) {
                    String alCode = mInputEt.getText().toString();
                    if (alCode.length() == 8 && StringUtil.isNumOrEnglish(alCode)) {
                        // 如果为8位，而且是英文或数字时，直接用激活码激活
                        ppp = mInputEt.getText().toString();
                        LogUtil.i("ycc", "DDDINPUTTTT==ativacode==" + ppp);

                        activate(ppp, access_token);
                    } else {
                        ppp = mInputEt.getText().toString();
                        activateCode = getActivateCode(ppp);
                        LogUtil.i("ycc", "DDDINPUTTTT==ativacode==" + activateCode);
                        // The extracted code is activated only when the raw input is at least
                        // eight characters long; otherwise the click does nothing, and confirm
                        // never closes the dialog.
                        if(alCode.length() >= 8){
                            activate(activateCode, access_token);
                        }
                    }
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
