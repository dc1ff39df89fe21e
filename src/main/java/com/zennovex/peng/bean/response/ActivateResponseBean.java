/*
 * Response to an activation code, in which result holds an encrypted string and
 * ActivateResponseInfo is the shape of the data inside it once decoded.
 */
package com.zennovex.peng.bean.response;

/**
 * 激活码响应，result 为 RSA 加密的 ActivateResponseInfo JSON
 */
public class ActivateResponseBean extends BaseResponseBean {
    private String result;

    public String getResult() {
        return result;
    }

    /**
     * Has its own code and message, separate from the outer errorCode and errorMsg.
     */
    public static class ActivateResponseInfo {
        private int code;
        private String msg;
        private ActivateInfoBean activateInfoBean;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ActivateInfoBean getActivateInfoBean() {
            return activateInfoBean;
        }
    }
}
