/*
 * Lets a signed-in user attach a phone number to the account. The user asks for an SMS code, then
 * enters the code and a password, and the screen posts them together with the stored access token.
 * MsgManager sends the code and reports back through a callback; a successful send starts a
 * 60-second countdown that the Handler advances once per second and copies into MsgManager. The
 * confirm button checks the agreement flag and then each input in turn before it builds the
 * request. On a successful reply the phone is saved to preferences and to static fields, and the
 * screen finishes, first showing a nickname and gender dialog on a first login.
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
import android.widget.CheckBox;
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
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.shoppingcart.CountOrderActivity;
import com.zennovex.peng.widget.customdialog.BindPhoneDialog;
import com.zennovex.peng.widget.customdialog.NicknameSexDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity mContext;
    private EditText mPhoneEt;
    private EditText mAuthCodeEt;
    private TextView mAuthCodeTv;
    private EditText mPasswordEt;
    private ImageView mShowPWIv;
    private CheckBox mCheckBox;
    private TextView mHaveIdTv;
    private ImageView mBackIv;

    /**
     * Created in onCreate before any click can reach it, and shared by the click handler, the send
     * callback and the countdown Handler.
     */
    private MsgManager msgManager;

    private static final int AUTH_CODE = 101;
    /**
     * Seconds left before the code can be requested again; the Handler stops reposting once this
     * reaches 0.
     */
    private int authCodeTime = 0;
    private DialogUtil mDialogUtil;
    private String accessToken;
    private TextView tv_confirm;
    private TextView mAgreementTv;
    /**
     * Tracks the agreement checkbox. It starts true in initView, flips on each checkbox click, and
     * is reread from the checkbox after state restore.
     */
    public boolean isAgree;
    private TextView cannot_receive;
    public static final int SIGNIN_CODE = 1;
    public static final int MSG_CODE_3 = 3;
    public static final int SMS_TYPE = 1;

    /**
     * Drives the countdown on the main thread. For example, a send at t=0 sets 60; the tick at t=1
     * shows 59, the tick at t=60 shows 0, and the tick at t=61 finds 0 and restores the resend
     * label.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case AUTH_CODE:
                    // This branch does not repost the message, so the countdown ends here until
                    // another successful send starts it again.
                    if (authCodeTime == 0){
                        mAuthCodeTv.setText("重新发送");
                        mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code);
                    } else{
                        --authCodeTime;
                        // Each new value is pushed to MsgManager so it knows the remaining wait.
                        msgManager.setAuthCodeTime(authCodeTime);
                        mAuthCodeTv.setText(authCodeTime + "秒");
                        // Reposting to this same Handler keeps exactly one tick pending, and
                        // onDestroy removes it.
                        this.sendEmptyMessageDelayed(AUTH_CODE,1000);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        mContext = this;
        // Read once at creation; the bind request body carries this value.
        accessToken = EncryptionManager.getAccessToken(mContext);
        mDialogUtil = new DialogUtil(mContext, "请稍等");
        initView();

        msgManager = new MsgManager();
        // onInputOK disables the get-code button and onEnd enables it again, so the button cannot
        // be clicked between those two calls.
        msgManager.setMIMsgCode(new MsgManager.MIMsgCode() {
            @Override
            public void onInputError() {
                ToastUtil.showShortToast(mContext,R.string.please_send_later);
            }

            @Override
            public void onInputOK() {
                mAuthCodeTv.setClickable(false);
            }

            @Override
            public void onSuccess(AuthCodeResponseBean authCodeResponseBean) {
                // Only error code "1" counts as sent. Any other code shows the server's message
                // and leaves the countdown and the button background unchanged.
                if (authCodeResponseBean.getErrorCode().equals("1")){

                    ToastUtil.showShortToast(mContext,R.string.security_code_send);
                    authCodeTime = 60;
                    msgManager.setAuthCodeTime(authCodeTime);
                    mAuthCodeTv.setText(authCodeTime + "秒");
                    // The background changes while counting; the Handler sets the get_auth_code
                    // background back when the count reaches zero.
                    mAuthCodeTv.setBackgroundResource(R.mipmap.get_auth_code_normal);
                    // The first tick is posted one second later, so the "60" label stays up for a
                    // full second.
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

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // initView resets isAgree to true on every recreation, while the checkbox restores its own
        // checked state, so the flag is copied back from the view.
        isAgree = mCheckBox.isChecked();
    }

    @Override
    protected void onDestroy() {
        // A null token clears every pending tick, so the countdown never updates views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mPhoneEt = (EditText) findViewById(R.id.et_phone_number);
        mAuthCodeEt = (EditText) findViewById(R.id.et_auth_code);
        mAuthCodeTv = (TextView) findViewById(R.id.tv_get_auth_code);
        mPasswordEt = (EditText) findViewById(R.id.et_password);
        mShowPWIv = (ImageView) findViewById(R.id.iv_show_pw);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        mHaveIdTv = (TextView) findViewById(R.id.tv_have_id);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mAgreementTv = (TextView) findViewById(R.id.tv_agree_sanmao);
        cannot_receive = (TextView) findViewById(R.id.cannot_receive);
        cannot_receive.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mAuthCodeTv.setOnClickListener(this);
        mShowPWIv.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        mHaveIdTv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        // The flag and the checkbox must start equal, because the click handler only flips the
        // flag and never reads the box.
        isAgree = true;
        mCheckBox.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                // Flipping on each click keeps the flag in step with the box, given that both
                // started true.
                isAgree = isAgree ? false : true;
                break;

            case R.id.iv_exit:
                finish();
                break;

            case R.id.tv_get_auth_code:
                String phone = mPhoneEt.getText().toString().trim();
                // The number is trimmed here but not checked here.
                msgManager.MsgCode(mContext, phone, SMS_TYPE, SIGNIN_CODE);
                break;

            case R.id.iv_show_pw:
                // Any input type other than the masked password type falls into the hide branch.
                if (mPasswordEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mShowPWIv.setImageResource(R.mipmap.icon_showpw);
                    //显示密码
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mShowPWIv.setImageResource(R.mipmap.icon_notshowpw);
                    //隐藏密码
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.tv_confirm:
                // Agreement is checked before any input is read, so an unchecked box blocks even
                // valid input.
                if (!isAgree) {
                    ToastUtil.showShortToast(BindPhoneActivity.this, R.string.can_not_continue_unless_agree_deal);
                } else {
                    String url = "https://api.travelapp.example/member/bind/v2";
                    String phoneNumber = mPhoneEt.getText().toString().trim();
                    String authCode = mAuthCodeEt.getText().toString().trim();
                    String password = mPasswordEt.getText().toString().trim();

                    // Checks run in order: phone number, empty code, empty password, length, then
                    // spaces. Only the first failure shows a toast.
                    if (CheckUtil.checkPhoneNumber(this, phoneNumber)) {
                        if (authCode == null || authCode.length() == 0) {
                            ToastUtil.showShortToast(this, R.string.security_code_can_not_be_null);
                        } else {
                            if (password.length() == 0) {
                                ToastUtil.showShortToast(this, R.string.pwd_can_not_be_success);
                            } else {
                                // Length is measured after trim and accepts 6 to 18 characters
                                // inclusive; "abc12" (5) gets the length toast.
                                if (password.length() >= 6 && password.length() <= 18) {
                                    // Trim has already removed outer spaces, so only inner ones
                                    // reach this check: " pass word " becomes "pass word" (9
                                    // characters) and is rejected here.
                                    if (password.contains(" ")) {
                                        ToastUtil.showShortToast(this, R.string.pwd_can_not_contain_space);
                                    } else {
                                        //提交绑定手机
                                        JsonAbsRequest<BindPhoneResponseBean> request = new JsonAbsRequest<BindPhoneResponseBean>(url) {
                                        };
                                        // The request is an empty anonymous subclass, so its
                                        // BindPhoneResponseBean type argument can be read by
                                        // reflection. The listener is attached before the body is
                                        // set and the request is executed.
                                        request.setMethod(HttpMethods.Post)
                                                .setHttpListener(new HttpListener<BindPhoneResponseBean>() {

                                                    @Override
                                                    public void onStart(AbstractRequest<BindPhoneResponseBean> request) {
                                                        // The wait dialog shown here is dismissed in onEnd.
                                                        mDialogUtil.show();
                                                    }

                                                    @Override
                                                    public void onSuccess(BindPhoneResponseBean bindPhoneResponseBean, Response<BindPhoneResponseBean> response) {
                                                        LogUtil.i("ycc", "RSSB==" + new Gson().toJson(bindPhoneResponseBean));
                                                        LogUtil.i("ycc", "RSSB==" + response);

                                                        if (bindPhoneResponseBean != null) {
                                                            // Success needs both error code "1" and a returned
                                                            // telephone exactly 11 characters long; otherwise
                                                            // the server's message is shown. A null bean shows
                                                            // nothing.
                                                            if (bindPhoneResponseBean.getErrorCode().equals("1") && bindPhoneResponseBean.getResult().getInfo().getTelephone().length() == 11) {
                                                                // These static fields carry the binding result to
                                                                // other screens, outside this activity's lifecycle.
                                                                CountOrderActivity.BindPhone = true;
                                                                BindPhoneDialog.bindPhone = phoneNumber;
                                                                ToastUtil.showShortToast(BindPhoneActivity.this, R.string.bindphone_success);
                                                                SharedPreferencesUtil.setUserInfoTelephone(phoneNumber);
                                                                // On a first login the screen closes only when the
                                                                // nickname dialog confirms; otherwise it closes at
                                                                // once.
                                                                if (bindPhoneResponseBean.getResult().getInfo().getIs_first_login()) {
                                                                    NicknameSexDialog nicknameSexDialog = new NicknameSexDialog(mContext);
                                                                    nicknameSexDialog.setDialogInterface(new NicknameSexDialog.DialogInterface() {
                                                                        @Override
                                                                        public void confirmSuccess() {
                                                                            mContext.finish();
                                                                        }
                                                                    });
                                                                    nicknameSexDialog.show();
                                                                } else {
                                                                    mContext.finish();
                                                                }

                                                            } else {
                                                                ToastUtil.showShortToast(BindPhoneActivity.this, bindPhoneResponseBean.getErrorMsg());
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(HttpException e, Response<BindPhoneResponseBean> response) {
                                                        // Transport failures show a fixed message, and onEnd
                                                        // still dismisses the dialog.
                                                        ToastUtil.showShortToast(BindPhoneActivity.this, "绑定失败，请稍后重试");

                                                    }

                                                    @Override
                                                    public void onEnd(Response<BindPhoneResponseBean> response) {
                                                        mDialogUtil.dismiss();
                                                    }
                                                });

                                        // The body pairs the access token read in onCreate with
                                        // the trimmed code, password and phone.
                                        BindPhoneRequestBean.Param param = new BindPhoneRequestBean.Param(authCode, password, phoneNumber);
                                        request.setHttpBody(new JsonBody(new BindPhoneRequestBean(accessToken, param)));
                                        // Runs asynchronously, and the listener above handles the
                                        // reply.
                                        LiteHttpUtils.getInstance().executeAsync(request);

                                    }
                                } else {
                                    ToastUtil.showShortToast(this, R.string.pwd_must_be_six_to_eighty);
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.tv_agree_sanmao:
                // Opens the agreement page in WebActivity, passing type 0 and the page address as
                // extras.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("url", "http://www.travelapp.example/agreement.html");
                startActivity(intent);
                break;

            case R.id.tv_have_id:
                // Finishing after the start removes this screen from the back stack, so back from
                // login does not return here.
                startActivity(mContext, LoginActivity.class);
                finish();
                break;

            case R.id.cannot_receive:
                // The profile dialog appears when the stored nickname is blank after trim or the
                // stored gender is "0".
                if (SharedPreferencesUtil.getUserInfo().nickName.trim() == null || SharedPreferencesUtil.getUserInfo().nickName.trim().equals("") || SharedPreferencesUtil.getUserInfo().gender.trim() == null
                        || SharedPreferencesUtil.getUserInfo().gender.trim().equals("0")) {
                    NicknameSexDialog nicknameSexDialog = new NicknameSexDialog(this);
                    nicknameSexDialog.setDialogInterface(new NicknameSexDialog.DialogInterface() {
                        @Override
                        public void confirmSuccess() {
                            finish();
                        }
                    });
                    nicknameSexDialog.show();
                } else {
                    // With nothing to ask the activity finishes at once; otherwise once the dialog confirms.
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Overload that starts the given class with a plain intent and no extras.
     */
    public void startActivity(Context context, Class c) {

        Intent intent = new Intent(context, c);

        startActivity(intent);

    }


    // True if the current time is before the fixed cut-off time
    private boolean getData() {
        // Formatting the current time and then parsing it again cuts off milliseconds, so the
        // comparison works in whole seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);


        String start = "2016-05-27 24:00:00";


        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c1 = Calendar.getInstance();

        Calendar c2 = Calendar.getInstance();

        try {
            // If parsing fails, the matching Calendar keeps the current time it got from
            // getInstance.
            c1.setTime(sdf.parse(str));

            c2.setTime(sdf.parse(start));

        } catch (ParseException e) {

            System.err.println("格式不正确");

        }

        int result = c1.compareTo(c2);

        // An equal instant logs a line and falls through to the final false, so only a strictly
        // earlier current time returns true.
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
