/*
 * Holds a phone number and the SMS code entered for it, in a nested Param, for a verification
 * call.
 */
package com.zennovex.peng.bean.request;

/**
 * 校验短信验证码，以 JSON 提交
 */
public class CheckCodeRequest extends BaseRequestBean {
    private Param param;

    public CheckCodeRequest(Param param) {
        this.param = param;
    }

    public static class Param {
        private String verification;
        private String phone;

        public Param(String verification, String phone) {
            this.verification = verification;
            this.phone = phone;
        }
    }

    @Override
    public String toParams() {
        // Returns null, so no query string is built; the code and phone live only in param.
        return null;
    }
}
