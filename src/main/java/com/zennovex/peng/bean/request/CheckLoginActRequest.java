/*
 * Single-field request whose toParams puts the access token under the key access_token and passes
 * the map to TextUtil.mapToString.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 登录活动查询
 */
public class CheckLoginActRequest extends BaseRequestBean {
    private String access_token;

    public CheckLoginActRequest(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // HashMap accepts a null value, so a null token is still added to the map.
        params.put("access_token", access_token);
        return TextUtil.mapToString(params);
    }
}
