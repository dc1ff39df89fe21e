/*
 * Builds the AUTH header value from the current time, the device identifier and the app version
 * code. The three are packed into an AccreditCode, turned into JSON with Gson, DES-encrypted and
 * then URL-encoded. getLinkedHashMapAuth wraps that value in a one-entry header map under the key
 * AUTH.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.zennovex.peng.bean.AccreditCode;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class EncryptionUtil {

    //获取手机设备识别码
    public static String getIMEI(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }

    public static String getAccreditAuth(Context applicationContext) {
        long lTime = System.currentTimeMillis();
        String deive_token = getIMEI(applicationContext);
        int version = AppUtil.getVersionCode(applicationContext);
        AccreditCode accreditCode = new AccreditCode(lTime + "", deive_token, version + "");
        Gson mGson = new Gson();
        String srcJson = mGson.toJson(accreditCode);
        //获得加密数据
        try {
            DESUtil mDESUtil = new DESUtil();
            // If encryption or encoding throws, the trace is printed and srcJson is returned as it
            // stood at that point: plain JSON, or encrypted but not yet encoded.
            srcJson = mDESUtil.encrypt(srcJson);
            srcJson = URLEncoder.encode(srcJson, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return srcJson;
    }

    public static LinkedHashMap getLinkedHashMapAuth(Context applicationContext) {
        LinkedHashMap headers = new LinkedHashMap();
        headers.put("AUTH", getAccreditAuth(applicationContext));
        return headers;
    }
}
