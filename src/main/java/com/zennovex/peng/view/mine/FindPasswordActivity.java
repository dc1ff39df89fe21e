/*
 * Runs the first step of password recovery: the user requests an SMS code for a phone number, then
 * submits the phone and code to the captcha-check endpoint, and moves on to ChangePasswordActivity
 * only on a success code. Code sending goes through MsgManager, whose callbacks disable and
 * re-enable the send button and, on success, start a one-second countdown driven by the Handler.
 * authCodeTime is the shared counter: the success callback sets it to 60, the Handler lowers it,
 * and each new value is pushed back into MsgManager.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zennovex.peng.bean.request.CheckCodeRequest;
import com.zennovex.peng.bean.response.AuthCodeResponseBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.MsgManager;
import com.zennovex.peng.utils.CheckUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;

public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private EditText mPhoneEt;
    private EditText mAuthCodeEt;
    private TextView mAuthCodeTv;
    private TextView mNextTv;
    /**
     * Passed with SMS_TYPE as the last two arguments of MsgManager.MsgCode when a code is
     * requested.
     */
    public static final int SIGNIN_CODE=2;
    public static final int SMS_TYPE=1;//发送短信
    /**
     * The message what used for countdown ticks; it is the only value the Handler reacts to.
     */
    public static final int AUTH_CODE=0x66;//验证码
    private Context mContext;
    private MsgManager msgManager;
    /**
     * Seconds left on the countdown; 0 means no countdown is running.
     */
    private int authCodeTime=0;//验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        mContext=this;

        initView();


        msgManager=new MsgManager();
        // The listener has to be set here, before any tap, because onClick calls MsgCode on this
        // same instance.
        msgManager.setMIMsgCode(new MsgManager.MIMsgCode() {
            @Override
            public void onInputError() {
                ToastUtil.showShortToast(mContext,R.string.please_send_later);
            }

            @Override
            public void onInputOK() {
                // Disabling the button while the request is in flight blocks a second send; onEnd
                // turns it back on whether or not the server accepted.
                mAuthCodeTv.setClickable(false);
            }

            @Override
            public void onSuccess(AuthCodeResponseBean authCodeResponseBean) {
                    // "1" is the server's success code here and in the next-step request; any
                    // other value shows the server's own message.
                    if(authCodeResponseBean.getErrorCode().equals("1")) {
                        ToastUtil.showShortToast(mContext,R.string.security_code_send);
                        // Starts the countdown: the label shows 60秒 at once and the first tick
                        // arrives a second later. Example: ticks show 59, 58 … 0, and the tick
                        // after 0 shows the resend label, about 61 seconds after this point.
                        authCodeTime=60;
                        msgManager.setAuthCodeTime(authCodeTime);
                        mAuthCodeTv.setText(authCodeTime + "秒");
                        mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code_normal);
                        handler.sendEmptyMessageDelayed(AUTH_CODE,1000);
                    }else {
                        ToastUtil.showShortToast(mContext,authCodeResponseBean.getErrorMsg());
                    }
            }

            @Override
            public void onEnd() {
                mAuthCodeTv.setClickable(true);
            }
        });

    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mPhoneEt= (EditText) findViewById(R.id.et_phone_number);
        mAuthCodeEt= (EditText) findViewById(R.id.et_auth_code);
        mAuthCodeTv= (TextView) findViewById(R.id.tv_get_auth_code);
        mNextTv= (TextView) findViewById(R.id.tv_next);

        mBackIv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        mAuthCodeTv.setOnClickListener(this);

    }

    /**
     * Created without an explicit Looper while the activity is constructed, so ticks run on the
     * main thread and can touch views directly. Each tick queues the next one only while the
     * counter is above zero, so every chain stops by itself.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case AUTH_CODE:
                    // At zero nothing more is queued, which ends the countdown and restores the
                    // original button background.
                    if(authCodeTime==0){
                        mAuthCodeTv.setText("重新发送");
                        mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code);
                    }else {
                        authCodeTime--;
                        msgManager.setAuthCodeTime(authCodeTime);
                        mAuthCodeTv.setText(authCodeTime + "秒");
                        sendEmptyMessageDelayed(AUTH_CODE,1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the Handler stops updating views once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_exit:
                finish();
                break;

            case R.id.tv_get_auth_code:
                // The trimmed number is not validated in this method before it is handed to
                // MsgManager.
                String phone=mPhoneEt.getText().toString().trim();
                msgManager.MsgCode(mContext,phone, SIGNIN_CODE, SMS_TYPE);
                break;

            case R.id.tv_next:

                // The code and number go to the server first; the local checks on them run only
                // after the server answers with success, inside startActivity.
                String url="https://api.travel-guide.example/member/check_captcha";
                final String phoneNumber=mPhoneEt.getText().toString().trim();
                String authCode=mAuthCodeEt.getText().toString().trim();
                final JsonAbsRequest<BaseResponseBean> request=new JsonAbsRequest<BaseResponseBean>(url) {};
                request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        if(baseResponseBean.getErrorCode().equals("1")){
                            startActivity(mContext,ChangePasswordActivity.class);
                        }else {
                            ToastUtil.showShortToast(FindPasswordActivity.this,baseResponseBean.getErrorMsg());
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        new CHttpExceptionHandler(FindPasswordActivity.this).handleException(e);
                    }
                });
                // The body is attached after the listener and before execution, so the request is
                // complete when executeAsync queues it.
                CheckCodeRequest.Param param=new CheckCodeRequest.Param(authCode,phoneNumber);
                request.setHttpBody(new JsonBody(new CheckCodeRequest(param)));
                LiteHttpUtils.getInstance().executeAsync(request);

                break;
        }
    }


    /**
     * Reads both fields again rather than using the values sent, then requires CheckUtil to accept
     * the phone and the code to be non-empty before opening activityClass with extras phone and
     * authCode. finish() removes this screen, so back navigation skips it.
     */
    private void startActivity(Context context,Class activityClass){
        String phone=mPhoneEt.getText().toString().trim();
        String authCode=mAuthCodeEt.getText().toString().trim();
        if (CheckUtil.checkPhoneNumber(this,phone)){
            if (authCode.equals("")||authCode.length()==0){
                ToastUtil.showShortToast(this,R.string.security_code_can_not_be_null);
            }else {
                Intent intent=new Intent(context,activityClass);
                intent.putExtra("phone",phone);
                intent.putExtra("authCode",authCode);
                startActivity(intent);
                finish();
            }
        }
    }
}
