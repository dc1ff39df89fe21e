/*
 * Handles sign-in by phone and password or through one of three social accounts, and routes to
 * phone sign-up, password recovery or phone binding. Password login posts to the login endpoint.
 * Social login asks OtherLoginManager for authorization, gets the result in the UMAuthListener
 * (fed through onActivityResult into UMShareAPI), then posts the account data to the login_other
 * endpoint. Both paths show mDialogUtil while the request runs, store the returned account with
 * SharedPreferencesUtil along with a login type (0 for password, 1 to 3 for social), and broadcast
 * it over EventBus.
 */
package com.zennovex.peng.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.LoginRequestBean;
import com.zennovex.peng.bean.request.OtherRequestBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.LoginResponseBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.OtherLoginManager;
import com.zennovex.peng.utils.CheckUtil;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.widget.customdialog.NicknameSexDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private TextView mPhoneSignInTv;
    private EditText mPhoneNumberEt;
    private EditText mPasswordEt;
    private ImageView mShowPWIv;
    private TextView mForgetPWTv;
    private TextView mLoginTv;
    private ImageView mWeixinIv,mQQIv,mSinaIv;
    private Activity mContext;
    /**
     * Result code set, with an info extra, after a successful password login; the social path sets
     * no result.
     */
    public static final int LOGIN_SUCCESS=0x6c;
    /**
     * Built in initView and shared by all three social buttons; the callback tells the media apart
     * by its SHARE_MEDIA argument.
     */
    private UMAuthListener listener;
    /**
     * Progress dialog shown in each request's onStart and dismissed in its onEnd.
     */
    public DialogUtil mDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext=this;
        mDialogUtil=new DialogUtil(mContext,"正在登录...");
        initView();
        // Registration is what lets onEventMainThread receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mPhoneSignInTv= (TextView) findViewById(R.id.tv_phone_sign_in);
        mPhoneNumberEt= (EditText) findViewById(R.id.et_phone_number);
        mPasswordEt= (EditText) findViewById(R.id.et_password);
        mShowPWIv= (ImageView) findViewById(R.id.iv_show_pw);
        mForgetPWTv= (TextView) findViewById(R.id.tv_forget_pw);
        mLoginTv= (TextView) findViewById(R.id.tv_login);
        mWeixinIv= (ImageView) findViewById(R.id.iv_login_weixin);
        mQQIv= (ImageView) findViewById(R.id.iv_login_qq);
        mSinaIv= (ImageView) findViewById(R.id.iv_login_sina);

        mPhoneSignInTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mShowPWIv.setOnClickListener(this);
        mForgetPWTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mWeixinIv.setOnClickListener(this);
        mQQIv.setOnClickListener(this);
        mSinaIv.setOnClickListener(this);


         listener=new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtil.i("测试第三方登录",map.toString());
                // type and the key read for token depend on the media: SINA gives 1 with uid,
                // WEIXIN 2 with unionid, QQ 3 with uid. Any other media keeps type 1 and an empty
                // token.
                int type=1;
                String token="";
                if(share_media== SHARE_MEDIA.SINA){
                    type=1;
                    token=map.get("uid");
                }
                if(share_media== SHARE_MEDIA.WEIXIN){
                    type=2;
                    token=map.get("unionid");
                }
                if(share_media== SHARE_MEDIA.QQ){
                    type=3;
                    token=map.get("uid");
                }

                // profile_image_url and screen_name must be in the map; a missing key makes
                // toString() throw NullPointerException before any request is sent.
                OtherRequestBean.Param param=new OtherRequestBean.Param(
                        token,
                        map.get("profile_image_url").toString(),//img,
                        map.get("screen_name").toString(),//nick,
                        type
                );

                // type is passed on so the success handler can store it as the login type.
                otherLogin(param,type);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
              ToastUtil.showShortToast(mContext, R.string.login_error);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.showShortToast(mContext, R.string.login_cancel);
            }
        };

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_exit:
                finish();
                break;

            case R.id.iv_show_pw:
                // The check matches one exact flag combination: only a field in the
                // hidden-password state switches to visible, and any other input type, including
                // the visible one, is switched to hidden.
                if(mPasswordEt.getInputType()==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    mShowPWIv.setImageResource(R.mipmap.icon_showpw);//显示密码
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    mShowPWIv.setImageResource(R.mipmap.icon_notshowpw);//隐藏密码
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.tv_phone_sign_in:
                // Phone sign-up replaces this screen, while password recovery below leaves it on
                // the back stack.
                startActivity(mContext,PhoneSignInActivity.class);
                finish();
                break;

            case R.id.tv_forget_pw:
                startActivity(mContext,FindPasswordActivity.class);
                break;
            case R.id.tv_login:

                login();
                break;

            case R.id.iv_login_weixin:
                // These numbers select the platform inside OtherLoginManager; they are not the
                // type values stored after login, which onComplete derives from SHARE_MEDIA.
                OtherLoginManager.otherLogin(LoginActivity.this,1,listener);
               break;

            case R.id.iv_login_sina:
                OtherLoginManager.otherLogin(LoginActivity.this,3,listener);
                break;

            case R.id.iv_login_qq:
                OtherLoginManager.otherLogin(LoginActivity.this,2,listener);

                break;
        }
    }


    /**
     * Posts the social account to the server; type is final so the success callback can save it.
     */
    private void otherLogin(OtherRequestBean.Param param, final int type){
        LogUtil.i("ycc","dsfddddlll==="+param.nick+"##"+param.account+"##"+param.img);
        String url="https://api.travel-guide.example/member/login_other";
        final JsonAbsRequest<LoginResponseBean> request=new JsonAbsRequest<LoginResponseBean>(url) {};
        request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<LoginResponseBean>() {
            @Override
            public void onStart(AbstractRequest<LoginResponseBean> request) {
                mDialogUtil.show();
            }

            @Override
            public void onFailure(HttpException e, Response<LoginResponseBean> response) {
                super.onFailure(e, response);
                LogUtil.i("ycc","dsfddddlll===111");
                ToastUtil.showShortToast(LoginActivity.this, R.string.login_failed);
            }

            @Override
            public void onSuccess(LoginResponseBean loginResponseBean, Response<LoginResponseBean> response) {
                // A null errorCode also counts as failure, so such a response shows the server
                // message and stores nothing.
                if(loginResponseBean.getErrorCode()==null || !loginResponseBean.getErrorCode().equals("1")){
                    ToastUtil.showShortToast(LoginActivity.this,loginResponseBean.getErrorMsg());
                    return;
                }
                ToastUtil.showShortToast(LoginActivity.this, R.string.login_success);
                LogUtil.i("ycc", "DSFLOKb==" + response);
                LogUtil.i("ycc","dsfddddlll===222");
                LogUtil.i("第三方登录返回数据==", loginResponseBean.toString());
                // The account is stored and broadcast before the next screen is chosen, so
                // listeners see the login even when the user still has to bind a phone.
                SharedPreferencesUtil.setUserInfo(loginResponseBean.result.info);
                SharedPreferencesUtil.saveType(type);
                EventBus.getDefault().post(loginResponseBean.result.info);
                EventBus.getDefault().post(new IsWeixinPay(false));
                LogUtil.i("ycc","dsfddddlll==="+loginResponseBean.getResult().getInfo().getTelephone());
                // Only an 11-character telephone counts as a bound number. Example: an empty
                // string (length 0) or a 10-character value goes to BindPhoneActivity, while an
                // 11-digit number takes the finish path.
                if(loginResponseBean.getResult().getInfo().getTelephone().length()==11){
                    // First-time accounts see NicknameSexDialog first, and the activity closes
                    // only when it reports confirmSuccess; otherwise it closes at once.
                    if(loginResponseBean.getResult().getInfo().getIs_first_login()){
                        NicknameSexDialog nicknameSexDialog=new NicknameSexDialog(mContext);
                        nicknameSexDialog.setDialogInterface(new NicknameSexDialog.DialogInterface() {
                            @Override
                            public void confirmSuccess() {
                                mContext.finish();
                            }
                        });
                        nicknameSexDialog.show();
                    }else {
                        mContext.finish();
                    }

                }else {
                    LogUtil.i("ycc","dsfddddlll===999");
                    startActivity(mContext,BindPhoneActivity.class);
                    finish();
                }
            }

            @Override
            public void onEnd(Response<LoginResponseBean> response) {
                // Dismissing here rather than in onSuccess also covers the early return above and
                // the failure path.
                mDialogUtil.dismiss();
            }
        });
        request.setHttpBody(new JsonBody(new OtherRequestBean(param)));
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null){
            LogUtil.i("第三方登录返回数据", data.toString());
        }
        // Forwarding the result lets UMShareAPI finish the authorization flow and call listener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);

    }

    private void login(){
        String phone=mPhoneNumberEt.getText().toString().trim();
        String password=mPasswordEt.getText().toString().trim();
        // CheckUtil gets the activity and decides whether the number is acceptable; if it refuses,
        // this method does nothing more.
        if(CheckUtil.checkPhoneNumber(this,phone)){
            // The password is trimmed before this check, so input made only of whitespace counts
            // as empty.
            if(password.length()==0){
                ToastUtil.showShortToast(this,R.string.pwd_can_not_be_success);
            }else {
                String url="https://api.travel-guide.example/member/login";
                final JsonAbsRequest<LoginResponseBean> request=new JsonAbsRequest<LoginResponseBean>(url) {};
                request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<LoginResponseBean>() {
                    @Override
                    public void onStart(AbstractRequest<LoginResponseBean> request) {
                        super.onStart(request);
                        mDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(LoginResponseBean loginResponseBean, Response<LoginResponseBean> response) {
                        super.onSuccess(loginResponseBean, response);
                        LogUtil.i("信息errorcode==",loginResponseBean.getErrorCode());
                        LogUtil.i("信息errormsg==",loginResponseBean.getErrorMsg());
                        if(loginResponseBean.getErrorCode()!=null && loginResponseBean.getErrorCode().equals("1")){

                                // The whole response, not only the account, is serialized and
                                // written under the app's files directory at
                                // scenics/json/loginok_info.json.
                                Gson gson=new Gson();
                                String json=gson.toJson(loginResponseBean);
                                String offlineDir =mContext.getFilesDir().getAbsolutePath()+"/scenics";
                                FileUtil.writeFile(offlineDir+"/json/", "loginok_info.json",json);
                                ToastUtil.showShortToast(LoginActivity.this, R.string.login_success);
                                SharedPreferencesUtil.setUserInfo(loginResponseBean.result.info);
                                // 0 marks a password login, apart from the 1 to 3 that the social
                                // path stores.
                                SharedPreferencesUtil.saveType(0);
                                LogUtil.i("返回数据",loginResponseBean.result.info.toString());
                                Intent intent=new Intent();
                                intent.putExtra("info",loginResponseBean.result.info);
                                // The result is set before finish() so a caller that started this
                                // activity for a result gets the info extra.
                                setResult(LOGIN_SUCCESS,intent);
                                EventBus.getDefault().post(loginResponseBean.result.info);
                                EventBus.getDefault().post(new IsWeixinPay(false));
                                finish();
                        }else {
                                ToastUtil.showShortToast(LoginActivity.this,loginResponseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<LoginResponseBean> response) {
                        super.onFailure(e, response);
                        new CHttpExceptionHandler(LoginActivity.this).handleException(e);
                    }

                    @Override
                    public void onEnd(Response<LoginResponseBean> response) {
                        super.onEnd(response);
                        mDialogUtil.dismiss();
                    }
                });
                LoginRequestBean.Params params=new LoginRequestBean.Params(phone,password);
                request.setHttpBody(new JsonBody(new LoginRequestBean(params)));
                LiteHttpUtils.getInstance().executeAsync(request);
            }
        }
    }

    /**
     * Plain launch that does not finish this screen; callers that want it gone call finish()
     * themselves.
     */
    public void startActivity(Context context, Class activityClass){
        Intent intent=new Intent(context,activityClass);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each posted LoginAccountInfo, including the ones
     * this activity posts before finishing, since it stays registered until onDestroy; it only
     * logs them.
     */
    public void onEventMainThread(LoginAccountInfo info){
        LogUtil.i("检测到EventBus",info.toString());
    }

}
