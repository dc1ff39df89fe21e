/*
 * Lets a signed-in user replace their password by entering the current one and the new one twice.
 * The title bar's right button runs createNewPassword, which checks the three fields in a fixed
 * order and shows one toast for the first rule broken. Only when all checks pass does it post the
 * account, new password and old password with the access token read at setup. When the server
 * returns error code "1" the screen closes; any other code shows the server message, and a network
 * failure shows a generic reset-failed toast.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.CreatePasswordRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

/**
 * 当已经登陆的时候重置密码，新密码不能同原密码一致
 */
public class CreatePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBackIv;
    private Context mContext;
    private TextView mRightTv;
    /**
     * Hold the raw field text from the latest save attempt and are overwritten on each tap.
     */
    private String oldPassword, newPassword1, newPassword2;
    private DialogUtil mDialog;
    private EditText mNowEt, mNewEt1, mNewEt2;
    /**
     * Account info passed by the caller under the "info" extra; its account field names the user
     * in the request.
     */
    private LoginAccountInfo mInfo;
    private String mUrl, accessToken;
    private LoginAccountInfo info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        mInfo = (LoginAccountInfo) getIntent().getSerializableExtra("info");
        initView();
    }

    //初始化控件
    private void initView() {
        mUrl = "http://api.guide.example/member/modify_passwd/v2";
        mContext = this;
        mTitle  = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.create_password);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setOnClickListener(this);
        mDialog = new DialogUtil(mContext, "正在重置密码...");
        mNowEt = (EditText) findViewById(R.id.et_now_password);
        mNewEt1 = (EditText) findViewById(R.id.et_new_password1);
        mNewEt2 = (EditText) findViewById(R.id.et_new_password2);
        // The token is read once here and reused for every attempt on this screen.
        accessToken = EncryptionManager.getAccessToken(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_right:
                createNewPassword();
                break;
            default:
                break;
        }
    }

    //创建新密码
    private void createNewPassword() {
        // Unlike the verification-code password screen, this input is not trimmed, so leading or
        // trailing spaces stay and are caught by the space check below.
        oldPassword = mNowEt.getText().toString();
        newPassword1 = mNewEt1.getText().toString();
        newPassword2 = mNewEt2.getText().toString();

        // Checks run top to bottom and stop at the first failure. For example, with old "abc123"
        // and both new fields "abc123", the first five checks pass and the last one rejects the
        // password as unchanged.
        if (!newPassword1.equals(newPassword2)) {
            ToastUtil.showShortToast(this, R.string.pwd_must_be_equals);
        } else if (newPassword1.equals("") || newPassword1 == null) {
            ToastUtil.showShortToast(this, R.string.pwd_can_not_be_null);
        } else if (oldPassword.equals("") || oldPassword == null) {
            ToastUtil.showShortToast(this, R.string.please_enter_original_pwd);
        } else if (newPassword1.contains(" ")) {
            ToastUtil.showShortToast(this, R.string.pwd_can_not_contain_space);
        } else if (newPassword1.length() < 6) {
            ToastUtil.showShortToast(this, R.string.pwd_must_longer_than_six);
        } else if (oldPassword.equals(newPassword1)) {
            ToastUtil.showShortToast(this, R.string.pwd_must_dif_with_last);
        } else {
            // Shown just before sending. This listener has no onEnd, so both callbacks dismiss the
            // dialog themselves.
            mDialog.show();
            JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(mUrl) {};
            request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
                @Override
                public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                    super.onSuccess(baseResponseBean, response);
                    LogUtil.i("重置密码",baseResponseBean.toString());
                    // The string "1" from the server means the password changed; the screen then
                    // closes without setting a result for the caller.
                    if (baseResponseBean.getErrorCode().equals("1")){
                        ToastUtil.showShortToast(CreatePasswordActivity.this, R.string.pwd_change_success);
                        finish();
                    } else {
                        ToastUtil.showShortToast(CreatePasswordActivity.this, baseResponseBean.getErrorMsg());
                    }
                    mDialog.dismiss();
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                    super.onFailure(e, response);
                    // The exception itself is not shown; every failure gets the same reset-failed
                    // message.
                    ToastUtil.showShortToast(CreatePasswordActivity.this, R.string.reset_pwd_failed);
                    mDialog.dismiss();
                }
            });
            // The argument order is account, new password, then old password.
            CreatePasswordRequest.Param param = new CreatePasswordRequest.Param(mInfo.account, newPassword1, oldPassword);
            request.setHttpBody(new JsonBody(new CreatePasswordRequest(accessToken, param)));
            LiteHttpUtils.getInstance().executeAsync(request);
        }
    }
}
