/*
 * Response to binding a phone number, whose Result wraps the returned account info.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 绑定手机响应
 */
public class BindPhoneResponseBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private LoginAccountInfo info;

        public LoginAccountInfo getInfo() {
            return info;
        }
    }
}
