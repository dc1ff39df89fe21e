/*
 * Base dialog that redeems an activation code. activate() checks the phone-state permission and
 * the device id, puts the code, the device token and the access token into JSON, RSA-encrypts it
 * in chunks and posts it asynchronously. The reply is decrypted chunk by chunk, saved to a file
 * and parsed. It is then checked against the device token that was sent and against a language
 * value before the order id is stored and activateSuccess() starts a country or scenic load.
 * Scenic loads go through the ScenicDetailsManager built in the constructor, whose listener opens
 * the scenic detail once its data arrives. Subclasses supply the layout and call activate().
 */
package com.zennovex.peng.widget.customdialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.StringBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.ActivateRequest;
import com.zennovex.peng.bean.response.ActivateResponseBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.manager.ActivateManager;
import com.zennovex.peng.manager.ScenicDetailsManager;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ClipboardUtil;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.RSAUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;

import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseDialog extends Dialog {

    private Context mContext;

    /**
     * Last code extracted by getActivateCode(); it starts out empty.
     */
    private String activateCode = "";
    /**
     * Loads country info after a country-type activation.
     */
    private ActivateManager activateManager;

    /**
     * Built with false as its second argument; the listener set in the constructor receives the
     * results of the loadScenicDataAsync calls made in activateSuccess.
     */
    private ScenicDetailsManager scenicDetailsManager;
    /**
     * Scenic taken from the last successful load and passed to intoScenicDetail.
     */
    private ScenicDetailBean scenicDetailBean;

    /**
     * Stored by setActivateInterface and readable by subclasses.
     */
    protected ActivateInterface activateInterface;

    /**
     * Optional input field that a subclass may assign; when it is non-null it is cleared after a
     * successful activation.
     */
    protected EditText mInputEt;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

        activateManager = new ActivateManager(mContext);

        scenicDetailsManager = new ScenicDetailsManager(mContext, false);
        // Completion handler for scenic loads: a response whose result is present opens that
        // scenic's detail, and a null response or a null result shows a load-error toast instead.
        scenicDetailsManager.setOnLoadScenicDetailDataListener(new ScenicDetailsManager.OnLoadScenicDetailDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ScenicDetailResponseBean scenicDetailResponseBean) {
                if (scenicDetailResponseBean != null && scenicDetailResponseBean.getResult() != null) {
                    scenicDetailBean = scenicDetailResponseBean.getResult().getScenic();
                    scenicDetailsManager.intoScenicDetail(scenicDetailBean);
                } else {
                    LogUtil.i("ycc","onLoaddddd===222vvv");
                    ToastUtil.showShortToast(mContext, R.string.load_data_error);
                }

            }
        });


    }

    private CustomProgressDialog pd;

    public void setActivateInterface(ActivateInterface listener) {
        activateInterface = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs one activation round trip. It returns early with a toast, sending nothing, when the
     * phone-state permission is missing on API 23+ or the device id is empty. All outcome handling
     * happens later in the HTTP listener.
     */
    protected void activate(String activateCode, String access_token) {
            // The access token is URL-encoded before it goes into the request JSON.
            String JJJSSON = URLEncoder.encode(access_token);
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                //验证是否许可权限
                if (mContext.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShortToast(mContext, "无法获取手机识别码，请在权限管理中允许获取手机识别码");
                    return;
                }
            }
            LogUtil.i("ycc", "JJSSSON=111=");
            // This same device token is compared with the one the server returns in onSuccess.
            String device_token = EncryptionManager.getIMEI(mContext);
            if (TextUtils.isEmpty(device_token)) {
                ToastUtil.showShortToast(mContext, "无法获取手机识别码，请在权限管理中允许获取手机识别码");
                return;
            }
            ActivateRequest activateRequest = new ActivateRequest(activateCode, device_token, JJJSSON);
            String ff = new Gson().toJson(activateRequest);
            LogUtil.i("ycc", "JJSSSON=222=");
            // The request is RSA-encrypted in 50-character blocks
            int persize = ff.length() / 50;
            // Example: a 123-character JSON gives persize 2 and J 23, so characters 0–50, 50–100
            // and a 23-character tail are each encrypted, Base64-encoded and appended in that
            // order.
            int J = ff.length() % 50;
            PublicKey publicKey = null;
            try {
                // The key is read from the app's assets; on failure only a debug toast is shown.
                publicKey = RSAUtil.loadPublicKey(mContext.getResources().getAssets().open("rsa_public_key.pem"));
            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.debugToast(mContext,"获取密匙文件失败");
            }
            String JHMJSON = "";
            LogUtil.i("ycc", "JJSSSON=333===" + publicKey);
            for (int i = 0; i < persize; i++) {
                LogUtil.i("ycc", "JJSSSON=444=" + i);
                String Jr = Base64.encodeToString(RSAUtil.encryptData(ff.substring(i * 50, (i + 1) * 50).getBytes(), publicKey), Base64.DEFAULT);
                JHMJSON = JHMJSON + Jr;
            }
            // The tail chunk is added only when the length is not a multiple of 50; a length of
            // 100 gives exactly two chunks.
            if (J > 0) {
                String Jr = Base64.encodeToString(RSAUtil.encryptData(ff.substring(persize * 50).getBytes(), publicKey), Base64.DEFAULT);
                JHMJSON = JHMJSON + Jr;
            }

            JsonAbsRequest<ActivateResponseBean> request = new JsonAbsRequest<ActivateResponseBean>
                    ("http://api.example/api/single/check/code/-1") {
            };
            // The concatenated Base64 text is posted as a plain string body, and the reply is
            // parsed as ActivateResponseBean.
            request.setMethod(HttpMethods.Post);
            request.setHttpBody(new StringBody(JHMJSON));
            request.setHttpListener(new HttpListener<ActivateResponseBean>() {
                @Override
                public void onStart(AbstractRequest<ActivateResponseBean> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(ActivateResponseBean activateResponseBean, Response<ActivateResponseBean> response) {
                    super.onSuccess(activateResponseBean, response);
                    LogUtil.i("ycc", "aaajhm111222==aaa456777");
                    // A null parsed body counts as a failed activation.
                    if (activateResponseBean == null) {
                        ToastUtil.showShortToast(mContext, R.string.activate_failed);
                        return;
                    }
                    // Only an errorCode of 1 with a non-empty result is decrypted; any other reply
                    // shows the server's errorMsg.
                    if (!TextUtils.isEmpty(activateResponseBean.getErrorCode()) && Integer.parseInt(activateResponseBean.getErrorCode()) == 1 && !TextUtils.isEmpty(activateResponseBean.getResult())) {
                        PublicKey publicKey = null;
                        try {
                            publicKey = RSAUtil.loadPublicKey(mContext.getResources().getAssets().open("rsa_public_key.pem"));
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.debugToast(mContext,"获取密匙文件失败");
                        }
                        // The result is made of 172-character Base64 blocks
                        int persize = activateResponseBean.getResult().length() / 172;
                        // Example: a 400-character result gives persize 2 and J 56, so two
                        // 172-character blocks and a 56-character tail are each Base64-decoded,
                        // decrypted with the public key and joined in order.
                        int J = activateResponseBean.getResult().length() % 172;
                        String ff = "";
                        for (int i = 0; i < persize; i++) {
                            String tempString = activateResponseBean.getResult().substring(i*172, (i + 1) * 172);
                            String Jr = new String(RSAUtil.decryptData(Base64.decode(tempString, Base64.DEFAULT),
                                    publicKey));
                            ff = ff + Jr;
                        }
                        if (J > 0) {
                            String Jr = new String(RSAUtil.decryptData(Base64.decode(activateResponseBean.getResult().substring(persize * 172), Base64.DEFAULT), publicKey));
                            ff = ff + Jr;
                        }
                        LogUtil.i("ycc", "aaajhm111222==" + ff);

                        // The decrypted JSON is written to scenics/json/ under the app's external
                        // files directory before it is parsed.
                        String dirPath = mContext.getExternalFilesDir("scenics").getAbsolutePath();
                        FileUtil.writeFile(dirPath + "/json/", "bbbjssson_.json", ff);
                        ActivateResponseBean.ActivateResponseInfo activateResponseInfo = new Gson().fromJson(ff, ActivateResponseBean.ActivateResponseInfo.class);
                        // The shared clipboard text is cleared for every reply that reaches this
                        // point, whatever its code.
                        ClipboardUtil.msg = "";
                        if (activateResponseInfo.getCode() == 1) {
                            // device_token is the value sent in this request; a mismatch shows the
                            // activated-in-other-device message and goes no further.
                            boolean istoken = activateResponseInfo.getActivateInfoBean().getDevice_token().equals(device_token);
                            // The language must equal 1, and it is checked only after the token
                            // matches.
                            boolean islanguage = activateResponseInfo.getActivateInfoBean().getLanguage() == 1 ? true : false;
                            if (!istoken) {
                                ToastUtil.showShortToast(mContext, com.zennovex.peng.R.string.activated_in_other_device);
                            } else if (!islanguage) {
                                ToastUtil.showShortToast(mContext, R.string.activated_error_language);
                            } else {
                                ToastUtil.showShortToast(mContext, R.string.activate_success);
                                LogUtil.i("ycc", "JJJHHHCG==aaaaa==order_id="+activateResponseInfo.getActivateInfoBean().getOrder_id()+"");
                                // The order id is persisted before activateSuccess starts the
                                // follow-up load.
                                SharedPreferencesUtil.setOrderId(activateResponseInfo.getActivateInfoBean().getOrder_id());
                                activateSuccess(activateResponseInfo);
                                if (mInputEt != null) {
                                    mInputEt.setText("");
                                }
                                // The dialog closes only on this full-success path; every failure
                                // branch leaves it open for another try.
                                dismiss();
                            }

                        } else {
                            // For any code other than 1, the server's message is shown as it is.
                            LogUtil.i("ycc", "jhm-ordertips==" + activateResponseInfo.getMsg());
                            ToastUtil.showShortToast(mContext, activateResponseInfo.getMsg());
                        }

                    } else {
                        ToastUtil.showShortToast(mContext, activateResponseBean.getErrorMsg());
                    }


                }

                // Network or parse failure: a generic toast is shown, then CHttpExceptionHandler
                // handles the exception.
                @Override
                public void onFailure(HttpException e, Response<ActivateResponseBean> response) {
                    super.onFailure(e, response);
                    ToastUtil.showShortToast(mContext, R.string.activate_failed);
                    new CHttpExceptionHandler(mContext).handleException(e);

                }
            });
            // The request is sent asynchronously through the shared LiteHttpUtils instance.
            LiteHttpUtils.getInstance().executeAsync(request);
    }


    /**
     * Pulls an activation code out of the text stored under "content" in the "clipboard"
     * preferences. It finds the marker 激活码为, skips its four characters, then takes the 8
     * characters that start at the first ASCII letter or digit, as long as at least one more
     * character follows them. The result is also kept in activateCode. Empty stored text, a marker
     * that is missing or at index 0, or no suitable start all give an empty string.
     */
    private String getActivateCode() {
        SharedPreferences pref = mContext.getSharedPreferences("clipboard", 0);
        String msg = pref.getString("content", "").toString();
        if (!msg.equals("")) {
            LogUtil.i("ycc", "aaabbbresume111==" + msg);
            int i = msg.indexOf("激活码为");
            if (i < 1) {
                return "";
            }
            // Example: a marker at index 5 moves i to 9. If index 9 is a space, index 10 is a
            // letter and the text is at least 19 characters long, the code is characters 10 to 17.
            i = i + 4;
            for (;i<msg.length();i++){
                String ii= msg.substring(i, i + 1);
                LogUtil.i("ycc","PPSSA=="+ii);
                Pattern p = Pattern.compile("[a-zA-Z0-9]");
                Matcher m = p.matcher(ii);
                if(m.matches()&&i+8<msg.length()){
                    activateCode = msg.substring(i,i+8);
                    LogUtil.i("ycc","PPSSA=JHM="+activateCode);
                    return activateCode;
                }
            }
        }
        return "";
    }

    /**
     * Routes by obj_type using the first id. A country type loads country info, a scenic type
     * starts an async scenic load whose result reaches the constructor's listener, and any other
     * type does nothing.
     */
    protected void activateSuccess(ActivateResponseBean.ActivateResponseInfo activateResponseInfo) {
        if (activateResponseInfo.getActivateInfoBean().getObj_type().equals(com.zennovex.peng.widget.customdialog.DialogActivate.ACTIVATED_TYPE_COUNTRY)) {
            activateManager.loadCountryInfo(activateResponseInfo.getActivateInfoBean().getObj_ids()[0]);
        } else if (activateResponseInfo.getActivateInfoBean().getObj_type().equals(com.zennovex.peng.widget.customdialog.DialogActivate.ACTIVATED_TYPE_SCENIC)) {
            scenicDetailsManager.loadScenicDataAsync(activateResponseInfo.getActivateInfoBean().getObj_ids()[0]);
            LogUtil.i("ycc","JJJHHHCG==aaa");
        }
    }

    /**
     * Callback type that takes the decrypted activation info; it is held in activateInterface.
     */
    public interface ActivateInterface {
        void success(ActivateResponseBean.ActivateResponseInfo activateResponseInfo);
    }
}
