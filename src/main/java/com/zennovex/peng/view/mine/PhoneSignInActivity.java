/*
 * Handles phone-number registration. It requests an SMS verification code, runs a one-second
 * countdown on the code button, validates the form, posts the sign-up request, then stores the
 * returned account and closes. A MsgManager callback turns the code button's clickability off and
 * on around a send. When the server answers with error code "1", that callback starts the
 * countdown, which the Handler drives and copies into the manager through setAuthCodeTime. The
 * isAgree flag, kept in step with the checkbox, gates registration, and the network callbacks
 * update the toasts and the progress dialog.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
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
import com.zennovex.peng.bean.request.SignUpRequestBean;
import com.zennovex.peng.bean.response.AuthCodeResponseBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.RegisterResponseBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.MsgManager;
import com.zennovex.peng.utils.CheckUtil;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.WebActivity;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 手机注册
 */
public class PhoneSignInActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mBackIv;
    private CheckBox mCheckBox;
    /**
     * Message what-value for the countdown tick; the same constant is used both to post the tick
     * and to recognise it in the Handler.
     */
    private static final int AUTH_CODE = 101;
    private EditText mPhoneEt, mAuthCodeEt, mPasswordEt;
    private TextView mAuthCodeTv, mAgreementTv, mSignInTv, mHaveIdTv;
    private ImageView mShowPWIv;
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running. Both the
     * send callback and the Handler write it, and each change is copied into msgManager.
     */
    private int authCodeTime = 0;

    private DialogUtil mDialogUtil;
    /**
     * Device identifier read once in onCreate and sent with every sign-up attempt.
     */
    private String IMEI;

    private MsgManager msgManager;
    private Context mContext;

    /**
     * Passed as the type argument of MsgManager.MsgCode when the code button is tapped.
     */
    public final static int SMS_TYPE = 1;
    public static final int SIGNIN_CODE = 1;
    public boolean isAgree;//是否同意协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_sign_in);
        mContext = this;
        msgManager = new MsgManager();
        msgManager.setMIMsgCode(new MsgManager.MIMsgCode() {
            @Override
            public void onInputError() {
                ToastUtil.showShortToast(mContext, R.string.please_send_later);

            }

            @Override
            public void onInputOK() {
                // Blocks repeated taps while a code request is in flight; onEnd turns the button
                // back on.
                mAuthCodeTv.setClickable(false);

            }

            @Override
            public void onSuccess(AuthCodeResponseBean authCodeResponseBean) {
                // Error code "1" is the success value; any other code shows the server's message
                // and starts no countdown.
                if (authCodeResponseBean.getErrorCode().equals("1")) {
                    ToastUtil.showShortToast(PhoneSignInActivity.this,R.string.security_code_send);
                    authCodeTime = 60;
                    msgManager.setAuthCodeTime(authCodeTime);
                    mAuthCodeTv.setText(authCodeTime + "秒");
                    mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code_normal);
                    // Starts the countdown. The Handler decrements once per second, so the label
                    // goes 60秒, 59秒 down to 0秒, and one tick after 0秒 it switches to the resend
                    // text, about 61 seconds in all.
                    handler.sendEmptyMessageDelayed(AUTH_CODE, 1000);
                } else {
                    ToastUtil.showShortToast(PhoneSignInActivity.this,
                            authCodeResponseBean.getErrorMsg());
                }
            }

            @Override
            public void onEnd() {
                mAuthCodeTv.setClickable(true);

            }
        });
        String ChangAccessToken = EncryptionManager.getAccessToken(mContext);
        // An existing access token sends the user on to MainActivity with MainActivity.checkIndex
        // set to 4. finish() does not return, so the rest of onCreate, including initView, still
        // runs.
        if (ChangAccessToken != null && !ChangAccessToken.equals("")) {
            Intent intent = new Intent(PhoneSignInActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.checkIndex = 4;
            startActivity(intent);
            finish();
        }
        IMEI = EncryptionManager.getIMEI(mContext);

        // One progress dialog is reused for every sign-up request: onStart shows it and onEnd
        // dismisses it.
        mDialogUtil = new DialogUtil(mContext, "请稍等");
        initView();
    }

    private void initView() {
        mPhoneEt = (EditText) findViewById(R.id.et_phone_number);
        mAuthCodeEt = (EditText) findViewById(R.id.et_auth_code);
        mAuthCodeTv = (TextView) findViewById(R.id.tv_get_auth_code);
        mPasswordEt = (EditText) findViewById(R.id.et_password);
        mShowPWIv = (ImageView) findViewById(R.id.iv_show_pw);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mSignInTv = (TextView) findViewById(R.id.tv_sign_up);
        mHaveIdTv = (TextView) findViewById(R.id.tv_have_id);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mAgreementTv = (TextView) findViewById(R.id.tv_agree_sanmao);

        mBackIv.setOnClickListener(this);
        mAuthCodeTv.setOnClickListener(this);
        mShowPWIv.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mSignInTv.setOnClickListener(this);
        mHaveIdTv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
         // Must match the checkbox's initial checked state, because isAgree is only flipped on
         // clicks; after a restore it is read back from the box.
         isAgree = true;
        mCheckBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                this.finish();
                break;
            case R.id.tv_get_auth_code:
                // No format check is done here before handing the trimmed number to MsgManager.
                String mobileNum = mPhoneEt.getText().toString().trim();
                msgManager.MsgCode(mContext, mobileNum, SMS_TYPE,
                        1);
                break;
            case R.id.iv_show_pw:
                // Only the masked password type counts as hidden. Any other value, including the
                // visible password type set here, is treated as visible, so the next tap hides it again.
                if (mPasswordEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mShowPWIv.setImageResource(R.mipmap.icon_showpw);
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mShowPWIv.setImageResource(R.mipmap.icon_notshowpw);
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.checkbox:
                // Flips the flag on each tap instead of reading the box, so it depends on both
                // starting in the same state.
                isAgree = !isAgree;
                break;

            case R.id.tv_sign_up:
                // Checks run in order and stop at the first failure: agreement, phone number via
                // CheckUtil, empty code, empty password, length 6 to 18, then spaces.
                if (!isAgree){
                    ToastUtil.showShortToast(PhoneSignInActivity.this,R.string.can_not_continue_unless_agree_deal);
                    break;
                }
                String phoneNumber = mPhoneEt.getText().toString().trim();
                String authCode = mAuthCodeEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                if (!CheckUtil.checkPhoneNumber(PhoneSignInActivity.this, phoneNumber)) {
                    break;
                }
                if (authCode == null || authCode.length() == 0) {
                    ToastUtil.showShortToast(PhoneSignInActivity.this, R.string.security_code_can_not_be_null);
                    break;
                }
                if (password.length() == 0) {
                    ToastUtil.showShortToast(PhoneSignInActivity.this, R.string.pwd_can_not_be_success);
                    break;
                }
                if (password.length() < 6 || password.length() > 18) {
                    ToastUtil.showShortToast(PhoneSignInActivity.this,
                            R.string.pwd_must_be_six_to_eighty);
                    break;
                }
                // The values were trimmed, so only inner spaces reach this check: " abc def "
                // becomes "abc def", passes the length test with 7 characters and is rejected
                // here.
                if (password.contains(" ")) {
                    ToastUtil.showShortToast(PhoneSignInActivity.this, R.string.pwd_can_not_contain_space);
                    break;
                }
                String url = "https://api.travelguide.example/member/register";

                final JsonAbsRequest<RegisterResponseBean> request = new JsonAbsRequest<RegisterResponseBean>(
                        url) {
                };
                request.setMethod(HttpMethods.Post)
                        .setHttpListener(new HttpListener<RegisterResponseBean>() {

                            @Override
                            public void onStart(AbstractRequest<RegisterResponseBean> request) {
                                mDialogUtil.show();
                            }

                            @Override
                            public void onSuccess(RegisterResponseBean authCodeResponseBean,
                                                  Response<RegisterResponseBean> arrrris) {
                                LogUtil.i("注册返回数据==", authCodeResponseBean.toString());
                                LogUtil.i("注册返回数据==", "arrrris==" + arrrris);
                                // On success the toast text depends on getData(). The account from
                                // the result is then stored, saveType records 0, the account is
                                // posted on the EventBus for other subscribers, and the screen
                                // closes.
                                if (authCodeResponseBean.getErrorCode().equals("1")) {
                                    boolean showTempUrl = getData();
                                    if(showTempUrl){
                                        ToastUtil.showShortToast(PhoneSignInActivity.this, R.string.register_success_temp);
                                    }else {
                                        ToastUtil.showShortToast(PhoneSignInActivity.this, R.string.register_success);
                                    }
                                    LoginAccountInfo registerInfo = authCodeResponseBean.getResult()
                                            .getInfo();
                                    SharedPreferencesUtil.setUserInfo(registerInfo);
                                    SharedPreferencesUtil.saveType(0);
                                    LogUtil.i("返回数据",registerInfo.toString());
                                    EventBus.getDefault().post(registerInfo);
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(PhoneSignInActivity.this,
                                            authCodeResponseBean.getErrorMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException e,
                                                  Response<RegisterResponseBean> arriyisafe) {
                                // A failed request only shows a toast; the form stays filled so
                                // the user can retry.
                                ToastUtil.showShortToast(PhoneSignInActivity.this, R.string.register_lose_efficacy);
                            }

                            @Override
                            public void onEnd(Response<RegisterResponseBean> arriedias) {
                                // Closes the dialog opened in onStart.
                                mDialogUtil.dismiss();
                            }

                        });
                final SignUpRequestBean.Param param = new SignUpRequestBean.Param(authCode,
                        phoneNumber, password, IMEI, "android");

                request.setHttpBody(new JsonBody(new SignUpRequestBean(param)));
                // executeAsync returns at once; the outcome arrives through the listener above.
                LiteHttpUtils.getInstance().executeAsync(request);
                break;
            case R.id.tv_have_id://跳转到登录页面
                // Goes to the login screen and closes this one, so back does not return to
                // registration.
                startActivity(mContext, LoginActivity.class);
                finish();
                break;
            case R.id.tv_agree_sanmao://跳转到相应的协议
                Intent i = new Intent(mContext, WebActivity.class);
                // Opens the agreement page in WebActivity, passing type 0 and the page address as
                // extras.
                i.putExtra("type", 0);
                i.putExtra("url", "http://www.travelguide.example/agreement.html");
                startActivity(i);
                break;

        }
    }

    /**
     * Created during field initialisation on the main thread, so ticks run on the UI thread and
     * can touch the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTH_CODE:
                    // At 0 the countdown ends without reposting, which stops the loop. Otherwise
                    // it decrements, copies the value into msgManager, updates the label and
                    // schedules the next tick.
                    if (authCodeTime == 0) {
                        mAuthCodeTv.setText("重新发送");
                        mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code);
                    } else {
                        authCodeTime--;
                        msgManager.setAuthCodeTime(authCodeTime);
                        mAuthCodeTv.setText(authCodeTime + "秒");
                        sendEmptyMessageDelayed(AUTH_CODE, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it replaces the true set in initView with the restored checkbox
        // state.
        isAgree = mCheckBox.isChecked();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown cannot update views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true only when the current time is earlier than the fixed cutoff in dateTime; an
     * equal or later time gives false. The current time is formatted and parsed back with the same
     * pattern, which drops milliseconds before the compare. If either parse fails, the error is
     * printed and that calendar keeps the time it got from getInstance.
     */
    private boolean getData() {
        String str = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        str = formatter.format(curDate);

        String dateTime = "2016-05-27 24:00:00";
        boolean flag = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance(); // 当前日期
        Calendar c2 = Calendar.getInstance(); // 终点日期
        try {
            c1.setTime(df.parse(str));
            c2.setTime(df.parse(dateTime));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        int result = c1.compareTo(c2);
        if (result == 0)
            System.out.println("c1相等c2");
        else if (result < 0) {
            flag = true;
        } else
            flag = false;
        return flag;
    }

    /**
     * Starts the given activity class with a plain intent and no extras.
     */
    public void startActivity(Context context, Class c){

        Intent intent=new Intent(context,c);
        startActivity(intent);
    }

}
