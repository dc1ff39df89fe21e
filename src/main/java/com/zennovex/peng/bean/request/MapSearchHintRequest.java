/*
 * Sends the text typed so far and a position, as two parameters, to get map search suggestions.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 地图搜索联想；location 为 "lat,lng"
 */
public class MapSearchHintRequest extends BaseRequestBean {
    private String input;
    private String location;

    public MapSearchHintRequest(String input, String location) {
        this.input = input;
        this.location = location;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("input", input);
        // The location is passed as given, e.g. "35.68,139.76", and its format is not checked
        // here.
        params.put("location", location);
        return TextUtil.mapToString(params);
    }
}
