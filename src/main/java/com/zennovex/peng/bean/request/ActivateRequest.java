/*
 * Holds the code, device token, access token, platform name and language number for an activation
 * call, and flattens them into one string through toParams. Unlike most beans here it does not
 * extend BaseRequestBean, so the platform and token live in its own fields.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class ActivateRequest {

    private String code;
    private String device_token;
    /**
     * Defaults to "Android", and language to 1; the constructor sets neither, so only the setters
     * change them.
     */
    private String platfrom = "Android";
    private int language = 1;
    private String access_token;

    public ActivateRequest(String code, String device_token, String access_token) {
        this.code = code;
        this.device_token = device_token;
        this.access_token = access_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setPlatfrom(String platfrom) {
        this.platfrom = platfrom;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getCode() {
        return code;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getPlatfrom() {
        return platfrom;
    }

    public int getLanguage() {
        return language;
    }

    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null field into the text "null", so each of the five keys always
        // gets a non-null value.
        params.put("code", String.valueOf(code));
        params.put("device_token", String.valueOf(device_token));
        params.put("access_token", String.valueOf(access_token));
        params.put("platfrom", String.valueOf(platfrom));
        params.put("language", String.valueOf(language));
        return TextUtil.mapToString(params);
    }
}
