/*
 * Lets the user edit their nickname and gender and sends both to the server. onCreate fills the
 * input field and radio group from the cached user info in SharedPreferencesUtil. The radio
 * listener keeps `gender` (2 for female, 1 for male) and both buttons' styling in step. Confirm
 * calls netRequest, which posts the trimmed nickname, the gender and the access token as JSON
 * without blocking. On a success code the dialog closes, the cache is updated and the optional
 * DialogInterface callback runs.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.ModifyNickSexRequestBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;

public class NicknameSexDialog extends Dialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    private TextView et_input;
    private RadioGroup radioGroup;
    private TextView tv_confirm;
    private RadioButton radioMale,radioFemale;

    /**
     * The default of 2 matches the female button, but onCreate overwrites it from the cache before
     * the user can interact.
     */
    private int gender = 2;
    private DialogInterface dialogInterface;
    private Activity mContext;

    /**
     * The callback is set through setDialogInterface and runs only after the server accepted the
     * change and the cache was updated.
     */
    public interface DialogInterface {
        void confirmSuccess();
    }

    public NicknameSexDialog(Activity context) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nickname_sex);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        radioFemale = (RadioButton)findViewById(R.id.radioFemale);
        radioMale = (RadioButton)findViewById(R.id.radioMale);

        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // Integer.parseInt throws NumberFormatException if the cached gender is not numeric. Any
        // value other than 2 checks the male button, so a cached "0" is shown as male.
        gender =  Integer.parseInt(SharedPreferencesUtil.getUserInfo().getGender());
        if (gender == 2) {
            radioFemale.setChecked(true);
        }else {
            radioMale.setChecked(true);
        }

        et_input = (EditText)findViewById(R.id.et_input);
        // If the cached nickname is null, the field keeps whatever text the layout gives it.
        if(SharedPreferencesUtil.getUserInfo().nickName !=null) {
            et_input.setText(SharedPreferencesUtil.getUserInfo().nickName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                netRequest();
                break;
        }
    }

    /**
     * Each branch sets both the text color and the background of both buttons, so the chosen one
     * is highlighted and the other reset. It also records the gender code that netRequest will
     * send.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioFemale:
                radioFemale.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                radioMale.setTextColor(mContext.getResources().getColor(R.color.text_color_97));
                radioFemale.setBackgroundResource(R.drawable.textview_border);
                radioMale.setBackgroundResource(R.drawable.textview_border2);
                gender = 2;
                break;
            case R.id.radioMale:
                radioFemale.setTextColor(mContext.getResources().getColor(R.color.text_color_97));
                radioMale.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                radioFemale.setBackgroundResource(R.drawable.textview_border2);
                radioMale.setBackgroundResource(R.drawable.textview_border);
                gender = 1;
                break;
        }
    }

    /**
     * 修改昵称和性别
     */
    private void netRequest() {

        // The nickname is trimmed and captured at click time, so " abc " is both sent and cached
        // as "abc", even if the field changes before the reply arrives.
        final String nick = et_input.getText().toString().trim();
        final int sentGender = gender;

        String mModifyNickSexURL = "https://api.travelguide.example/member/modify_info";
        // The empty anonymous subclass keeps BaseResponseBean as a type argument that can be read
        // at runtime, which reflection-based response parsing relies on.
        JsonAbsRequest<BaseResponseBean> mModifyNickSexRequest = new JsonAbsRequest<BaseResponseBean>(mModifyNickSexURL){};
        mModifyNickSexRequest.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean authCodeResponseBean, Response<BaseResponseBean> response) {
                LogUtil.i("devtag", "RSSBMM==" + new Gson().toJson(authCodeResponseBean));
                LogUtil.i("devtag", "RSSBMM==" + response);
                // The server message is shown; only a success (error code "1") closes the dialog
                // and overwrites the cached user info.
                ToastUtil.showShortToast(mContext,authCodeResponseBean.getErrorMsg());
                if (!"1".equals(authCodeResponseBean.getErrorCode())) {
                    return;
                }
                NicknameSexDialog.this.dismiss();
                // The gender that was sent is cached, so a radio change made while the request
                // is in flight does not affect it.
                SharedPreferencesUtil.saveGender(sentGender+"");
                SharedPreferencesUtil.saveNick(nick);
                if(dialogInterface !=null) {
                    dialogInterface.confirmSuccess();
                }

            }

            // A network failure shows nothing and leaves the dialog open, so the user can tap
            // confirm again.
            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {

            }

            @Override
            public void onStart(AbstractRequest<BaseResponseBean> request) {
            }

            @Override
            public void onEnd(Response<BaseResponseBean> response) {
            }
        });
        // The body wraps the access token together with a Param holding the nickname and the
        // gender as sent.
        ModifyNickSexRequestBean.Param param = new ModifyNickSexRequestBean.Param(nick,sentGender);
        String authKey = EncryptionManager.getAccessToken(mContext);
        mModifyNickSexRequest.setHttpBody(new JsonBody(new ModifyNickSexRequestBean(authKey, param)));
        // This returns at once; the outcome is handled only in the listener above.
        LiteHttpUtils.getInstance().executeAsync(mModifyNickSexRequest);
    }

    /**
     * Passing null is allowed, because the success path checks for null before calling it.
     */
    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }
}
