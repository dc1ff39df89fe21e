/*
 * Confirms that the user controls the phone already on the account before moving on to bind a new
 * one. onCreate reads the account from the "info" extra, and the get-code button sends an SMS code
 * to that account's telephone through MsgManager. A successful send starts the same 60-second
 * Handler countdown used on the bind screen. Confirm checks that the entered code has six
 * characters and posts it with the phone; error code "1" opens BindNewPhoneActivity and finishes
 * this screen.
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
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.MsgManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChangeBindPhoneActivity extends AppCompatActivity implements  View.OnClickListener {

    private Context mContext;
    private EditText mAuthCodeEt;
    private TextView btn_confirm;
    private TextView mAuthCodeTv;
    private ImageView mBackIv;
    /**
     * Read from the launching intent; the get-code and verify steps both take the phone number
     * from here.
     */
    private LoginAccountInfo mInfo;

    private String accessToken;

    public static final int SIGNIN_CODE = 1;

    public static final int SMS_TYPE = 1;
    private DialogUtil mDialogUtil;
    private EditText et_auth_code;
    public static final int PERSON_DATA = 1002;
    private MsgManager msgManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "info" extra is read before the layout is set. The click handlers later read its
        // telephone without a null check.
        mInfo = (LoginAccountInfo) getIntent().getSerializableExtra("info");
        setContentView(R.layout.activity_change_bind_phone);
        mContext = this;
        accessToken = EncryptionManager.getAccessToken(mContext);
        mDialogUtil = new DialogUtil(mContext, "请稍等");
        initView();

        msgManager = new MsgManager();
        msgManager.setMIMsgCode(new MsgManager.MIMsgCode() {
            @Override
            public void onInputError() {
                ToastUtil.showShortToast(mContext,R.string.please_send_later);
            }

            @Override
            public void onInputOK() {
                // The button stays unclickable from onInputOK until onEnd re-enables it.
                mAuthCodeTv.setClickable(false);
            }

            @Override
            public void onSuccess(AuthCodeResponseBean authCodeResponseBean) {
                // Only "1" starts the countdown; any other code shows the server's message.
                if (authCodeResponseBean.getErrorCode().equals("1")){

                    ToastUtil.showShortToast(mContext,R.string.security_code_send);
                    authCodeTime = 60;
                    msgManager.setAuthCodeTime(authCodeTime);
                    mAuthCodeTv.setText(authCodeTime + "秒");
                    mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code_normal);
                    handler.sendEmptyMessageDelayed(AUTH_CODE, 1000);
                } else{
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
        mAuthCodeEt = (EditText) findViewById(R.id.et_auth_code);
        mAuthCodeTv = (TextView) findViewById(R.id.tv_get_auth_code);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        // This binds the same view id as mAuthCodeEt, so both fields reference one EditText.
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        mBackIv.setOnClickListener(this);
        mAuthCodeTv.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    private static final int AUTH_CODE = 101;
    private int authCodeTime = 0;
    /**
     * Each tick lowers the count by one, tells MsgManager, and reposts itself; at 0 it restores
     * the resend label and stops. A send at t=0 shows the label again at t=61.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case AUTH_CODE:
                    if (authCodeTime == 0){
                        mAuthCodeTv.setText("重新发送");
                        mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code);
                    } else{
                        --authCodeTime;
                        msgManager.setAuthCodeTime(authCodeTime);
                        mAuthCodeTv.setText(authCodeTime + "秒");
                        this.sendEmptyMessageDelayed(AUTH_CODE,1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears pending ticks so the Handler does not touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;

            case R.id.tv_get_auth_code:
                // Appending "" turns the stored telephone into a String whatever its type.
                msgManager.MsgCode(mContext,mInfo.getTelephone() + "",SMS_TYPE,SIGNIN_CODE);
                break;

            case R.id.btn_confirm:
                checkAuthCode();//接口验证
                break;
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void checkAuthCode() {
        String url = "https://api.travelapp.example/member/check_captcha";
        String phoneNumber = mInfo.getTelephone().toString().trim();
        String authCode = mAuthCodeEt.getText().toString().trim();

        // Only the length is checked on the device: "12345" fails here, while any six characters
        // go to the server.
        if (authCode.length() != 6) {
            ToastUtil.showShortToast(mContext, "验证码错误");
        } else {
            // The empty anonymous subclass keeps BaseResponseBean readable by reflection as a type
            // argument.
            JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(url) {
            };
            request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
                @Override
                public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                    super.onSuccess(baseResponseBean, response);
                    // Error code "1" means the server accepted the code. The new-phone screen then
                    // starts and this one finishes, so back does not return here.
                    if (baseResponseBean.getErrorCode().equals("1")) {
                        startActivity(mContext, BindNewPhoneActivity.class);
                        finish();
                    } else {
                        ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                    super.onFailure(e, response);
                    // Transport failures go to CHttpExceptionHandler rather than a fixed toast.
                    new CHttpExceptionHandler(mContext).handleException(e);
                }
            });

            // The body carries the trimmed code and the account's stored phone, not a typed
            // number.
            CheckCodeRequest.Param param = new CheckCodeRequest.Param(authCode, phoneNumber);
            request.setHttpBody(new JsonBody(new CheckCodeRequest(param)));
            LiteHttpUtils.getInstance().executeAsync(request);
        }
    }

    /**
     * Passes the account under the same "info" key that onCreate reads, and asks for a result
     * tagged PERSON_DATA.
     */
    private void startActivityForResult(Context context, Class c) {
        Intent intent = new Intent(context, c);
        intent.putExtra("info", mInfo);
        startActivityForResult(intent, PERSON_DATA);
    }

    /**
     * Starts the given class with a plain intent, and so sends no "info" extra.
     */
    public void startActivity(Context context, Class c) {

        Intent intent = new Intent(context, c);

        startActivity(intent);

    }

    public boolean isAgree;


    // True if the current time is before the fixed cut-off time
    private boolean getData() {
        // Formatting and then parsing again reduces the current time to whole seconds before the
        // comparison.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);


        String start = "2016-05-27 24:00:00";


        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c1 = Calendar.getInstance();

        Calendar c2 = Calendar.getInstance();

        try {
            // On a ParseException the affected Calendar keeps the current time it got from
            // getInstance.
            c1.setTime(sdf.parse(str));

            c2.setTime(sdf.parse(start));

        } catch (ParseException e) {

            System.err.println("格式不正确");

        }

        int result = c1.compareTo(c2);

        // Equality logs and then reaches the final false, so true needs the current time to be
        // strictly earlier.
        if (result == 0) {
            System.out.println("c1相等c2");
        } else if (result < 0) {
            return true;
        } else {
            return false;
        }

        return false;
    }
}
