/*
 * Pairs an access token with a nested Param of account, new password and old password. The outer
 * toString builds on Param.toString, so printing the request shows all three values.
 */
package com.zennovex.peng.bean.request;

public class CreatePasswordRequest extends BaseRequestBean {
    private Param param;

    public CreatePasswordRequest(String accessToken , Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // String concatenation calls Param.toString here, or inserts "null" when param is null.
        return "CreatePasswordRequest{" +
                "param=" + param +
                '}';
    }

    @Override
    public String toParams() {
        return null;
    }

    /**
     * Mutable holder: the constructor sets all three strings, and each setter can replace one of
     * them afterwards.
     */
    public static class Param {
        private String account;
        private String password;
        private String oldPassword;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getOldPassword() {
            return oldPassword;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public Param(String account, String password, String oldPassword) {
            this.account = account;
            this.password = password;
            this.oldPassword = oldPassword;
        }

        @Override
        public String toString() {
            // E.g. account a, password p and old password o give Param{account='a', password='p',
            // oldPassword='o'}; a null field shows as 'null'.
            return "Param{" +
                    "account='" + account + '\'' +
                    ", password='" + password + '\'' +
                    ", oldPassword='" + oldPassword + '\'' +
                    '}';
        }
    }
}
