/*
 * Dialog where the user types an 8-character activation code. The confirm button reads the stored
 * access token and, when the token is present and the code has the right length, passes both to
 * BaseDialog.activate(). BaseDialog matches the two type constants against the activated item's
 * obj_type.
 */
package com.zennovex.peng.widget.customdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

/**
 * 激活dialog
 */
public class DialogActivate extends com.zennovex.peng.widget.customdialog.BaseDialog implements View.OnClickListener {

    /**
     * Compared with obj_type in BaseDialog.activateSuccess to choose between country and scenic
     * loading.
     */
    public static final String ACTIVATED_TYPE_COUNTRY = "country";
    public static final String ACTIVATED_TYPE_SCENIC = "scenic";

    private Context mContext;
    private EditText editText;
    private CustomProgressDialog pd;

    public DialogActivate(Context context) {
        super(context, com.zennovex.peng.R.style.CustomDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zennovex.peng.R.layout.activate_dialog_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        editText = (EditText) findViewById(com.zennovex.peng.R.id.et_activate_code);
        findViewById(com.zennovex.peng.R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.zennovex.peng.R.id.btn_confirm:
                String access_token = EncryptionManager.getAccessToken(mContext);
                // With no access token the click does nothing at all, not even a toast.
                if(access_token!=null&&!access_token.equals("")) {
                    // Only the length is checked here, not the characters.
                    if (!TextUtils.isEmpty(editText.getText().toString()) && editText.getText().toString().length() == 8) {
                        LogUtil.i("ycc", "JJJHHHCG==aaaaa111");
                        // One specific 8-character entry is replaced by a fixed code before
                        // sending; any other input is sent as typed.
                        activate(editText.getText().toString().equals("cambodia") ? "6aea0abe" : editText.getText().toString(), access_token);
                    } else {
                        ToastUtil.showShortToast(mContext, com.zennovex.peng.R.string.activate_code_error);
                    }
                }



                break;
        }
    }

    /**
     * Creates one cancelable progress dialog with the loading text on first use and reuses it on
     * later calls.
     */
    private void showProgressDialog() {
        if(pd == null){
            pd = new CustomProgressDialog(mContext);
            pd.setContentText(mContext.getResources().getString(com.zennovex.peng.R.string.loading));
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.show();
    }

    private void dismissProgressDialog(){
        if(pd != null){
            pd.dismiss();
        }
    }
}
