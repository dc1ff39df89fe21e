/*
 * Requests hot tags for one country id, which is sent as the single parameter country_id.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 按国家取搜索页热门标签
 */
public class SearchCountryIdRequest extends BaseRequestBean {
    private int country_id;

    public SearchCountryIdRequest(int country_id) {
        this.country_id = country_id;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // The id is converted with String.valueOf, so id 12 is sent as "12" and an unset id of 0
        // as "0".
        params.put("country_id", String.valueOf(country_id));
        return TextUtil.mapToString(params);
    }
}
