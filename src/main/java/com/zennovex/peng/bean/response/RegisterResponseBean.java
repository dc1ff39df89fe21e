/*
 * Wraps the registration response, whose Result carries the new account's LoginAccountInfo.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 注册响应
 */
public class RegisterResponseBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        /**
         * Uses the same type as the login event, so it can be posted as-is once registration
         * succeeds.
         */
        private LoginAccountInfo info;

        public LoginAccountInfo getInfo() {
            return info;
        }
    }
}
