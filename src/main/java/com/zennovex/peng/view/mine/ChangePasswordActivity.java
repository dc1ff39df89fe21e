/*
 * Sets a new password for the account identified by the "phone" and "authCode" extras, a flow that
 * sends no login token. The confirm button checks that both trimmed entries match, are 6 to 18
 * characters long and contain no inner space, then posts phone, code and new password as JSON.
 * When the server returns error code "1", the screen closes and the locally stored account is
 * replaced with an empty one. Otherwise the server message or the shared exception handler informs
 * the user, and the progress dialog follows the request's start and end callbacks.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.ChangePWRequestBean;
import com.zennovex.peng.bean.response.AuthCodeResponseBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;

/**
 * 修改用户密码页面，传入手机号，和验证码，进行修改密码
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackIv;//返回图片控件
    private TextView mChangeTv;//修改密码提按钮
    private EditText mNewPassword1,mNewpassword2;//新输入的密码以及确认密码
    private DialogUtil mDialogUtil;// 自定义弹出框工具类
    /**
     * Filled from the intent in onCreate and sent unchanged with the new password; each is null if
     * the caller left it out.
     */
    private String mPhone,mAuthCode;//用于接受手机号和验证码
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mContext = this;
        // Created before initView so that it exists before any click can start a request.
        mDialogUtil = new DialogUtil(mContext, "请稍候...");
        initView();
        Intent intent = getIntent();
        // Read after initView; this order is fine because the values are only used once the
        // confirm button is tapped.
        mPhone = intent.getStringExtra("phone");
        mAuthCode = intent.getStringExtra("authCode");
    }

    /**
     * 初始化View
     */
    private void initView(){
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mChangeTv = (TextView) findViewById(R.id.tv_change_now);
        mNewPassword1 = (EditText) findViewById(R.id.et_new_password1);
        mNewpassword2 = (EditText) findViewById(R.id.et_new_password2);
        mBackIv.setOnClickListener(this);
        mChangeTv.setOnClickListener(this);
    }

    //单击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_change_now:
                // Trimming silently drops leading and trailing spaces, so "  abc123" is sent as
                // "abc123".
                final String password1 = mNewPassword1.getText().toString().trim();//获取新密码
                String password2 = mNewpassword2.getText().toString().trim();//获取确认密码
                // Equality is checked first, so mismatched entries get this toast even when both
                // are also too short.
                if (!password1.equals(password2)){
                    ToastUtil.showShortToast(this, R.string.pwd_must_be_equals);
                }else{
                    // Length counts characters after trimming, and 6 to 18 pass. For example,
                    // "abc12" (5 characters) and any 19-character entry both get the format-error
                    // toast.
                    if (!password1.equals("") && password1. length() >= 6 && password1.length() <= 18){
                        // After trimming only inner spaces can remain, so an entry like "abc def"
                        // is rejected here.
                        if (password1.contains(" ")){
                            ToastUtil.showShortToast(this, R.string.pwd_can_not_contain_space);
                        }else{
                            /*************网络请求修改密码*************/
                            String url = "http://api.guide.example/member/modify_passwd";
                            JsonAbsRequest<AuthCodeResponseBean> request = new JsonAbsRequest<AuthCodeResponseBean>(url) {};
                            request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<AuthCodeResponseBean>() {
                                @Override
                                public void onStart(AbstractRequest<AuthCodeResponseBean> request) {
                                   // The dialog appears only once the request actually starts, and
                                   // onEnd hides it.
                                   mDialogUtil.show();
                                }

                                @Override
                                public void onSuccess(AuthCodeResponseBean authCodeResponseBean, Response<AuthCodeResponseBean> response) {
                                    LogUtil.i("修改密码",authCodeResponseBean.toString());
                                    if (authCodeResponseBean.getErrorCode().equals("1")){
                                        ToastUtil.showShortToast(ChangePasswordActivity.this, R.string.pwd_change_success);
                                        ChangePasswordActivity.this.finish();
                                        // Replacing the stored user info with a blank object signs
                                        // the user out locally, so the next login must use the new
                                        // password. The finish() call above only schedules the
                                        // close, so this line still runs.
                                        SharedPreferencesUtil.setUserInfo(new LoginAccountInfo());//登出
                                    }else {
                                        ToastUtil.showShortToast(ChangePasswordActivity.this, authCodeResponseBean.getErrorMsg());
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, Response<AuthCodeResponseBean> response) {
                                    super.onFailure(e, response);
                                    new CHttpExceptionHandler(ChangePasswordActivity.this).handleException(e);
                                }

                                @Override
                                public void onEnd(Response<AuthCodeResponseBean> response) {
                                    // Runs after both success and failure, so the dialog does not
                                    // stay up after a request ends.
                                    mDialogUtil.dismiss();
                                }
                            } );
                            ChangePWRequestBean.Param param = new ChangePWRequestBean.Param(mPhone,mAuthCode,password1);
                            // The body carries no access token; the phone number and verification
                            // code identify the account instead.
                            request.setHttpBody(new JsonBody(new ChangePWRequestBean(param)));
                            LiteHttpUtils.getInstance().executeAsync(request);
                        }
                    }else{
                        ToastUtil.showShortToast(this,R.string.pwd_format_error);
                    }
                }
                break;
            default:
                break;
        }
    }
}
