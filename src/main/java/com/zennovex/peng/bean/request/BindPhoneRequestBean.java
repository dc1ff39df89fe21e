/*
 * Combines an access token, stored in the inherited field, with a nested Param that holds the
 * verification, password and phone values.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class BindPhoneRequestBean extends BaseRequestBean {
    private Param param;

    public BindPhoneRequestBean(String accessToken, Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public static class Param {
        private String verification;
        private String password;
        private String phone;
        /**
         * Always "Android": the Param constructor takes no argument for it and Param has no
         * setter, so every instance carries this value.
         */
        private String platfrom = "Android";

        public Param(String verification, String password, String phone) {
            this.verification = verification;
            this.password = password;
            this.phone = phone;
        }
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        return TextUtil.mapToString(params);
    }
}
