/*
 * Carries an account and password in a nested Params value, which is set at construction and can
 * be replaced later through setParams.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 登录接口请求参数
 */
public class LoginRequestBean extends BaseRequestBean {

    private Params param;

    public LoginRequestBean(Params params) {
        this.param = params;
    }

    /**
     * Params has no setters, so changing either value means building a new Params and passing it
     * to setParams.
     */
    public static class Params {
        private String account;//登录账号
        private String password;//登录密码

        public Params(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    public void setParams(Params params) {
        this.param = params;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        return TextUtil.mapToString(params);
    }
}
