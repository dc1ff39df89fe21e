/*
 * Wraps sign-up credentials in a nested Param that callers pass in and read back through the
 * public param field.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class SignUpRequestBean extends BaseRequestBean {

    public Param param;

    public SignUpRequestBean(Param param) {
        this.param = param;
    }

    @Override
    public String toParams() {
        HashMap<String,String> params = new HashMap<String, String>();

        return TextUtil.mapToString(params);
    }


    /**
     * The fields are private and have no getters, so values only enter through a constructor.
     */
    public static class Param {
        private String verification;
        private String account;
        private String password;
        private String IMEI;
        private String platfrom;

        /**
         * Leaves IMEI and platfrom null. The five-argument form sets them as well.
         */
        public Param(String verification, String account, String password) {
            this.verification = verification;
            this.account = account;
            this.password = password;
        }

        public Param(String verification, String account, String password, String IMEI, String platfrom) {
            this.verification = verification;
            this.account = account;
            this.password = password;
            this.IMEI = IMEI;
            this.platfrom = platfrom;
        }

    }
}
