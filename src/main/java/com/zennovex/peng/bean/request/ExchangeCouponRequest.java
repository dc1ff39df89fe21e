/*
 * Carries only the access token for a coupon exchange, and toParams builds a one-entry map from
 * it.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 兑换优惠券，兑换码在 URL 中
 */
public class ExchangeCouponRequest extends BaseRequestBean {
    private String access_token;

    public ExchangeCouponRequest(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // The exchange code itself is not part of this map.
        params.put("access_token", access_token);
        return TextUtil.mapToString(params);
    }
}
