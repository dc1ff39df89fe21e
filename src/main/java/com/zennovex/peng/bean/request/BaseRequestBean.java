/*
 * Abstract base for the request beans, implementing HttpParamModel from the litesuits http
 * library. It holds the shared token, platform, version and phone model fields, and each subclass
 * must supply toParams.
 */
package com.zennovex.peng.bean.request;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * 基础请求bean
 */

public abstract class BaseRequestBean implements HttpParamModel {
    protected String accessToken;
    /**
     * Stays "Android" under the no-argument constructor; the four-argument constructor overwrites
     * it with whatever it gets, even null.
     */
    protected String platformType = "Android";
    protected String platformVersion;
    protected String appVersion;
    protected String phoneModel;

    public BaseRequestBean() {

    }

    public BaseRequestBean(String platformType, String platformVersion, String appVersion, String accessToken) {
        this.platformType = platformType;
        this.platformVersion = platformVersion;
        this.appVersion = appVersion;
        this.accessToken = accessToken;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public abstract String toParams();
}
