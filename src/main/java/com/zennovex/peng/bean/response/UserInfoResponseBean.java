/*
 * Wraps a user-info response whose result is the user's profile.
 */
package com.zennovex.peng.bean.response;

/**
 * 用户信息
 */
public class UserInfoResponseBean extends BaseResponseBean {
    private LoginAccountInfo result;

    public LoginAccountInfo getResult() {
        return result;
    }
}
