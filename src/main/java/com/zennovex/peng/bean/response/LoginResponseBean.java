/*
 * Login response that adds a LoginResponseResult payload to BaseResponseBean: a LoginAccountInfo,
 * an optStatus and an optMsg, all public fields that also have getters and setters. toString joins
 * the inherited errorCode and errorMsg with the payload text.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 登录相应
 **/

public class LoginResponseBean extends BaseResponseBean{

    public LoginResponseResult result;

    public LoginResponseResult getResult() {
        return result;
    }

    public void setResult(LoginResponseResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "errorCode="+ errorCode + "errorMsg" +errorMsg+
                "LoginResponseBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Inner, non-static and Serializable, so Java serialization also writes the hidden reference
     * to the enclosing LoginResponseBean. That outer object must therefore be serializable as
     * well.
     */
    public class LoginResponseResult implements Serializable{
        public LoginAccountInfo info;
        /**
         * Held as a String here, while AuthCodeResponseBean keeps optStatus as an int.
         */
        public String optStatus;
        public String optMsg;

        public LoginAccountInfo getInfo() {
            return info;
        }

        public void setInfo(LoginAccountInfo info) {
            this.info = info;
        }

        public String getOptStatus() {
            return optStatus;
        }

        public void setOptStatus(String optStatus) {
            this.optStatus = optStatus;
        }

        public String getOptMsg() {
            return optMsg;
        }

        public void setOptMsg(String optMsg) {
            this.optMsg = optMsg;
        }

        @Override
        public String toString() {
            return "LoginResponseResult{" +
                    "info=" + info +
                    ", optStatus='" + optStatus + '\'' +
                    ", optMsg='" + optMsg + '\'' +
                    '}';
        }
    }
}
