/*
 * Describes one route query by start, end and travel mode, and turns these into three string
 * parameters.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 路径规划；origin、destination 为 "lat,lng"，mode 为出行方式
 */
public class PathRequestBean extends BaseRequestBean {
    private String origin;
    private String destination;
    private String mode;

    public PathRequestBean(String origin, String destination, String mode) {
        this.origin = origin;
        this.destination = destination;
        this.mode = mode;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // The coordinates are passed through unchanged, e.g. origin "31.23,121.47", so swapped
        // latitude and longitude are not caught here; the mode text is also passed as given.
        params.put("origin", origin);
        params.put("destination", destination);
        params.put("mode", mode);
        return TextUtil.mapToString(params);
    }
}
