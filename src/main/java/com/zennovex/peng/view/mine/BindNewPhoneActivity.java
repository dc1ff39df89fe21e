/*
 * Binds a new phone number to the logged-in account. The user first requests an SMS code through
 * MsgManager, whose callbacks start a 60-second countdown driven by the handler. The user then
 * confirms with phone, code and a password, which is checked locally before a JSON POST that
 * carries the access token. When the reply succeeds with an 11-character telephone, the typed
 * number is saved and the activity finishes, after NicknameSexDialog on a first login. The handler
 * and MsgManager share the countdown value through setAuthCodeTime.
 */
package com.zennovex.peng.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zennovex.peng.bean.request.BindPhoneRequestBean;
import com.zennovex.peng.bean.response.AuthCodeResponseBean;
import com.zennovex.peng.bean.response.BindPhoneResponseBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.MsgManager;
import com.zennovex.peng.utils.CheckUtil;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.widget.customdialog.NicknameSexDialog;

public class BindNewPhoneActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * SMS_TYPE and SIGNIN_CODE are the third and fourth arguments to MsgManager.MsgCode.
     */
    public static final int SMS_TYPE = 1;
    public static final int SIGNIN_CODE = 1;
    /**
     * Handler message id for one countdown tick, not a request code.
     */
    private static final int AUTH_CODE = 101;


    /**
     * Kept as an Activity so callbacks, including the nickname dialog's, can call finish on it.
     */
    private Activity mContext;
    private EditText mPhoneEt;
    private EditText mAuthCodeEt;
    private TextView mAuthCodeTv;
    private EditText mPasswordEt;
    private ImageView mShowPWIv;
    /**
     * Read once in onCreate; every bind request from this screen sends this value.
     */
    private String accessToken;
    private ImageView mBackIv;
    private TextView tv_confirm;


    /**
     * Seconds left before a new code may be requested; 0 means the label offers resending.
     */
    private int authCodeTime = 0;//发送验证码倒计时
    private DialogUtil mDialogUtil;

    private MsgManager msgManager;
    /**
     * Created on the thread that builds the activity, so ticks run there. From 60 the label counts
     * 59秒 down to 0秒 over 60 ticks, one second apart; the 61st tick finds 0, shows 重新发送 and stops
     * rescheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case AUTH_CODE:
                    if (authCodeTime == 0) {
                        mAuthCodeTv.setText("重新发送");
                        mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code);
                    } else {
                        authCodeTime--;
                        // MsgManager gets the current count on every tick, not only at the start.
                        msgManager.setAuthCodeTime(authCodeTime);
                        mAuthCodeTv.setText(authCodeTime + "秒");
                        handler.sendEmptyMessageDelayed(AUTH_CODE, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_phone);
        mContext = this;
        accessToken = EncryptionManager.getAccessToken(mContext);
        mDialogUtil = new DialogUtil(mContext, "请稍等");
        initView();
        msgManager = new MsgManager();
        // The code button is disabled in onInputOK and enabled again in onEnd, so a second request
        // cannot start while one is in flight.
        msgManager.setMIMsgCode(new MsgManager.MIMsgCode() {
            @Override
            public void onInputError() {
                ToastUtil.showShortToast(mContext, R.string.please_send_later);
            }

            @Override
            public void onInputOK() {
                mAuthCodeTv.setClickable(false);
            }

            @Override
            public void onSuccess(AuthCodeResponseBean authCodeResponseBean) {
                // Only error code "1" starts the countdown; 60 is pushed to MsgManager and the
                // first tick is scheduled one second later.
                if (authCodeResponseBean.getErrorCode().equals("1")) {
                    ToastUtil.showShortToast(mContext, R.string.security_code_send);
                    authCodeTime = 60;
                    msgManager.setAuthCodeTime(authCodeTime);
                    mAuthCodeTv.setText(authCodeTime+"秒");
                    mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code_normal);
                    handler.sendEmptyMessageDelayed(AUTH_CODE, 1000);
                } else {
                    ToastUtil.showShortToast(mContext, authCodeResponseBean.getErrorMsg());
                }
            }

            @Override
            public void onEnd() {
                mAuthCodeTv.setClickable(true);
            }
        });
    }

    private void initView() {
        mPhoneEt = (EditText) findViewById(R.id.et_phone_number);
        mAuthCodeEt = (EditText) findViewById(R.id.et_auth_code);
        mAuthCodeTv = (TextView) findViewById(R.id.tv_get_auth_code);
        mPasswordEt = (EditText) findViewById(R.id.et_password);
        mShowPWIv = (ImageView) findViewById(R.id.iv_show_pw);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        mBackIv.setOnClickListener(this);
        mAuthCodeTv.setOnClickListener(this);
        mShowPWIv.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_get_auth_code:
                String telHeRequest = mPhoneEt.getText().toString().trim();
                // No check is made on the phone here before it is handed to MsgManager.MsgCode.
                msgManager.MsgCode(mContext, telHeRequest, SMS_TYPE, SIGNIN_CODE);
                break;
            case R.id.iv_show_pw:
                // Compares the exact input type: only the plain text-password value switches to
                // visible; any other value, including the visible one, switches back to hidden.
                if (mPasswordEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType
                        .TYPE_TEXT_VARIATION_PASSWORD)){
                    mShowPWIv.setImageResource(R.mipmap.icon_showpw);
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    mShowPWIv.setImageResource(R.mipmap.icon_notshowpw);
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            //确认绑定按钮
            case R.id.tv_confirm:
                final String telephone = mPhoneEt.getText().toString().trim();
                final String authCode = mAuthCodeEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                // When checkPhoneNumber returns false, nothing else runs for this tap.
                if (CheckUtil.checkPhoneNumber(this, telephone)) {
                    if (authCode == null || authCode.length() == 0) {
                        ToastUtil.showShortToast(this, R.string.security_code_can_not_be_null);
                        return;
                    }
                    // Checks run in order: empty, length outside 6 to 18 inclusive, then a space.
                    // A 5-character password fails the second check; an 8-character one with an
                    // inner space fails the third. Trim already removed outer spaces, so only
                    // inner ones reach the last check.
                    if(password.length() == 0){
                        //验证密码是否为空
                        ToastUtil.showShortToast(this, R.string.pwd_can_not_be_success);
                        return;
                    }
                    if(password.length()<6||password.length()>18){
                        //验证密码是否满足6-18位的条件
                        ToastUtil.showShortToast(this, R.string.pwd_must_be_six_to_eighty);
                        return;
                    }
                    if(password.contains(" ")){
                        //验证是否包含空格
                        ToastUtil.showShortToast(this, R.string.pwd_can_not_contain_space);
                        return;
                    }
                    final String url = "https://api.travel-app.example/member/bind/v2";

                    // Empty anonymous subclass so BindPhoneResponseBean stays readable as the
                    // generic supertype at runtime.
                    JsonAbsRequest<BindPhoneResponseBean> request = new JsonAbsRequest<BindPhoneResponseBean>(url) {
                    };
                    request.setMethod(HttpMethods.Post);
                    request.setHttpListener(new HttpListener<BindPhoneResponseBean>() {
                        @Override
                        public void onStart (AbstractRequest<BindPhoneResponseBean> request) {
                            // The dialog opens when the request starts and is closed in onEnd.
                            mDialogUtil.show();
                        }

                        @Override
                        public void onSuccess(BindPhoneResponseBean authCodeResponseBean, Response<BindPhoneResponseBean> response) {
                            LogUtil.i("BindNewPhone","RSSB=="+new Gson().toJson(authCodeResponseBean));
                            LogUtil.i("BindNewPhone","RSSB=="+response);
                            // Success needs a non-null bean, code "1" and a returned telephone of
                            // exactly 11 characters; getResult, getInfo and getTelephone are
                            // dereferenced with no null check. A null bean shows nothing.
                            if (authCodeResponseBean!= null && authCodeResponseBean.getErrorCode().equals("1")&&authCodeResponseBean.getResult().getInfo().getTelephone().length() == 11) {
                                ToastUtil.showShortToast(BindNewPhoneActivity.this, R.string.bindphone_success);
                                // The number typed on this screen is saved, not the one in the
                                // reply.
                                SharedPreferencesUtil.setUserInfoTelephone(telephone);
                                // On a first login the activity stays open until the nickname
                                // dialog reports confirmSuccess.
                                if(authCodeResponseBean.getResult().getInfo().getIs_first_login()){
                                    NicknameSexDialog nicknameSexDialog = new NicknameSexDialog(BindNewPhoneActivity.this.mContext);
                                    nicknameSexDialog.setDialogInterface(new NicknameSexDialog.DialogInterface() {
                                        @Override
                                        public void confirmSuccess() {
                                            mContext.finish();
                                        }
                                    });
                                    nicknameSexDialog.show();
                                }else{
                                    ToastUtil.showShortToast(BindNewPhoneActivity.this, authCodeResponseBean.getErrorMsg());
                                    mContext.finish();
                                }
                            } else if (authCodeResponseBean != null) {
                                ToastUtil.showShortToast(BindNewPhoneActivity.this, authCodeResponseBean.getErrorMsg());
                            }
                        }

                        @Override
                        public void onFailure (HttpException e, Response<BindPhoneResponseBean> response) {
                            // Any transport failure shows the same fixed message; the exception is
                            // not shown.
                            ToastUtil.showShortToast(BindNewPhoneActivity.this, "绑定失败，请稍后重试");
                        }

                        @Override
                        public void onEnd (Response<BindPhoneResponseBean> response) {
                            // Runs after success or failure, so the dialog from onStart is closed
                            // either way.
                            mDialogUtil.dismiss();
                        }
                    });
                    // Arguments go in the order code, password, telephone.
                    BindPhoneRequestBean.Param param = new BindPhoneRequestBean.Param(authCode, password, telephone);
                    BindPhoneRequestBean bindPhoneRequestBean = new BindPhoneRequestBean(accessToken, param);
                    request.setHttpBody(new JsonBody(bindPhoneRequestBean));
                    LiteHttpUtils.getInstance().executeAsync(request);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the countdown stops rescheduling once the activity is
        // destroyed.
        handler.removeMessages(AUTH_CODE);
        super.onDestroy();
    }

    /**
     * Starts cls with a plain intent built from the given context and no extras.
     */
    public  void startActivity(Context packageContext,Class cls) {
        Intent intent = new Intent(packageContext,cls);
        startActivity(intent);
    }
}
