/*
 * Pairs an access token, kept in the inherited accessToken field, with a SuggestAppBean payload
 * held in param.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.bean.SuggestAppBean;

public class AppSuggestRequest extends BaseRequestBean {
    private SuggestAppBean param;

    public AppSuggestRequest(String accessToken, SuggestAppBean param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    @Override
    public String toParams() {
        return null;
    }
}
