/*
 * Builds phone-based request parameters whose nested Param constructor takes a send type, phone,
 * type and version code. It derives the encrypted phone and the sign from one millisecond
 * timestamp.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.DESUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.MD5Util;
import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class AuthCodeRequestBean extends BaseRequestBean {
    public Param param;

    public AuthCodeRequestBean(Param param) {
        this.param = param;
    }

    public static class Param {
        private int sendType;
        private String phone;
        private int type;
        private int versionCode;
        private String sign;

        public Param(int sendType, String phone, int type, int versionCode) {
            this.sendType = sendType;
            DESUtil d = new DESUtil();
            // The timestamp is read once and reused for both phone and sign, so the two always
            // refer to the same moment.
            String tmill = System.currentTimeMillis() + "";
            LogUtil.i("ycc", "SSSTIMEA==" + tmill);
            try {
                // E.g. phone 123, tmill 1000 and random 0.5 give "123_1000_0.5" before
                // DESUtil.encrypt; if encrypt throws, the trace is printed and phone stays null.
                this.phone = d.encrypt(phone + "_" + tmill + "_" + Math.random());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.type = type;
            this.versionCode = versionCode;
            try {
                // MD5Util.MD5Encode runs twice; if it throws, sign stays null and the object is
                // still built.
                this.sign = MD5Util.MD5Encode(MD5Util.MD5Encode(tmill));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        return TextUtil.mapToString(params);
    }
}
