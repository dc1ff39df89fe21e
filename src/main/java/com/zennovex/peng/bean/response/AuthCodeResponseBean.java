/*
 * Response that adds one public RegisterAccountResult payload, an int optStatus with an optMsg
 * text, to BaseResponseBean. toString puts the inherited errorCode and errorMsg before the
 * payload.
 */
package com.zennovex.peng.bean.response;

public class AuthCodeResponseBean extends BaseResponseBean{

    public RegisterAccountResult result;

    @Override
    public String toString() {
        return "errorCode= "+ errorCode + " errorMsg= " +errorMsg+" AuthCodeResponseBean{" +
                "result=" + result +
                '}';
    }

    public static class RegisterAccountResult {
        public int optStatus;
        public String optMsg;
        @Override
        public String toString() {
            return "RegisterAccountResult{" +
                    "optStatus=" + optStatus +
                    ", optMsg='" + optMsg + '\'' +
                    '}';
        }
    }
}
