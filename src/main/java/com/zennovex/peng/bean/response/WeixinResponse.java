/*
 * Wraps the order-placement result used to launch a WeChat payment. Result carries the app id,
 * merchant id, prepay id, nonce, timestamp, package value and signature that a WeChat Pay app
 * request needs, plus the app's own trade number.
 */
package com.zennovex.peng.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信统一下单结果，用于调起微信支付；errorCode "507" 表示已购买
 */
public class WeixinResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword and cannot name a field, so the JSON key "package" is mapped
         * to packageX.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * A signature over the other payment values; each value has to be passed on exactly as
         * received or the signature will not match.
         */
        private String sign;
        /**
         * The app's own order number, kept so the order can be matched up after the payment step.
         */
        private String out_trade_no;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
