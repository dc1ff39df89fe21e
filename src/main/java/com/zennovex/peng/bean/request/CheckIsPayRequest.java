/*
 * Wraps one access token and sends it as the only entry, under "access_token".
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class CheckIsPayRequest extends BaseRequestBean {

    private String access_token;

    public CheckIsPayRequest(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Without a token, toParams puts a null value for that key.
     */
    public CheckIsPayRequest() {
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        return TextUtil.mapToString(params);
    }
}
