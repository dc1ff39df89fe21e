/*
 * Asks about red packets for the holder of an access token, which is its only parameter.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 红包查询
 */
public class RedPacketRequest extends BaseRequestBean {
    private String access_token;

    public RedPacketRequest(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // HashMap allows null values, so a null token is still added.
        params.put("access_token", access_token);
        return TextUtil.mapToString(params);
    }
}
