/*
 * Carries a nested Param of account, verification and password as public fields. Param implements
 * Serializable for standard Java serialization, and this bean sets no access token.
 */
package com.zennovex.peng.bean.request;

import java.io.Serializable;

public class ChangePWRequestBean extends BaseRequestBean {

    public Param param;

    public ChangePWRequestBean(Param param) {
        this.param = param;
    }

    public static class Param implements Serializable {
        public String account;
        public String verification;
        public String password;

        public Param(String account, String verification, String password) {
            this.account = account;
            this.verification = verification;
            this.password = password;
        }
    }

    @Override
    public String toParams() {
        return null;
    }
}
