/*
 * Static helpers that build the encrypted tokens sent with requests and read login state.
 * getAccessToken packs the stored account, uid, current time, device id, a fixed "android" tag and
 * the package name into a JsonBean and encrypts its string form with DESUtil. getAccreditAuth
 * encrypts a Gson-serialised AccreditCode of time, device id and version code, then URL-encodes
 * it. getLinkedHashMapAuth wraps that value under the "AUTH" key. Both token builders read the
 * device id through getIMEI.
 */
package com.zennovex.peng.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.AccreditCode;
import com.zennovex.peng.bean.JsonBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.utils.DESUtil;
import com.zennovex.peng.utils.ExampleUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class EncryptionManager {


    /**
     * 获取请求登陆所需要的access_token
     *
     * @return
     */
    public static String getAccessToken(Context context) {
        String access_token;
        LoginAccountInfo loginAccountInfo = SharedPreferencesUtil.getUserInfo();
        // An empty uid means no stored login, and the token is then the empty string.
        if (loginAccountInfo.getUid().equals("")) {
            access_token = "";
        } else {
            String imeiString = EncryptionManager.getIMEI(context);
            String platform = context.getPackageName();
            // The uid is parsed with Integer.valueOf, which throws NumberFormatException for a
            // non-numeric uid; this is outside the try block, so that exception reaches the
            // caller. The current time makes each token different from the last.
            JsonBean js = new JsonBean(loginAccountInfo.account, Integer.valueOf(loginAccountInfo.getUid()), System.currentTimeMillis(),
                    imeiString, "android", platform);
            DESUtil d = new DESUtil();
            // If encryption throws, the caller gets an empty token, the same as when no one is
            // logged in.
            try {
                access_token = d.encrypt(js.toString());
            } catch (Exception e) {
                e.printStackTrace();
                access_token = "";
            }
        }
        return access_token;
    }

    /**
     * 获取手机IMEI 设备序列号
     *
     * @return
     */
    public static String getIMEI(Context mContext) {
        TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId reads the telephony device identifier; the value is returned unchanged and
        // may be null.
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    /**
     * 获取访问授权码
     *
     * @return
     */
    public static String getAccreditAuth() {
        long curServerTime = System.currentTimeMillis();
        String drive_token = EncryptionManager.getIMEI(SMaoApplication.getContext());
        int versionCode = ExampleUtil.getVersionCode(SMaoApplication.getContext());
        // Time and version code are turned into strings by concatenating them with "".
        AccreditCode accreditCode = new AccreditCode(curServerTime + "", drive_token, versionCode + "");
        String s = new Gson().toJson(accreditCode);
        // If a step throws, the value returned is whatever the last successful step produced: the
        // plain JSON, or the encrypted but not yet URL-encoded text.
        try {
            s = new DESUtil().encrypt(s);
            s = URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static LinkedHashMap getLinkedHashMapAuth(){
        LinkedHashMap linkedHashMap=new LinkedHashMap<>();
        // A fresh map is built on each call, so every request gets a new time-stamped AUTH value.
        linkedHashMap.put("AUTH", EncryptionManager.getAccreditAuth());
        return linkedHashMap;
    }


    public static boolean isLogin(){
        LoginAccountInfo loginAccountInfo = SharedPreferencesUtil.getUserInfo();
        boolean islogin = false ;
        // Login requires both a non-null uid and a non-empty account; a blank uid with an account
        // set still counts as logged in here.
        if (loginAccountInfo.getUid()!=null && loginAccountInfo.account.length()!=0){
            islogin = true;
        }
        return  islogin;
    }



}
