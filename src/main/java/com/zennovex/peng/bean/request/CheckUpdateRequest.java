/*
 * Asks for update information for one channel string, which is sent as the single parameter
 * channel.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 检查更新；channel 为 "包名_渠道_android"
 */
public class CheckUpdateRequest extends BaseRequestBean {
    private String channel;

    public CheckUpdateRequest(String channel) {
        this.channel = channel;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // The channel is passed through unchanged; building it in the expected form is up to the
        // caller.
        params.put("channel", channel);
        return TextUtil.mapToString(params);
    }
}
