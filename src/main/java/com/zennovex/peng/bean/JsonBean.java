/*
 * Holds the token fields; toString serializes all of them with a default Gson, which leaves out
 * null fields, so a null account, uid, imei, platform or package_name is missing from the JSON.
 */
package com.zennovex.peng.bean;

import com.google.gson.Gson;

/**
 * access_token 的明文内容，toString() 输出 JSON 后 DES 加密
 */
public class JsonBean {
    private String account;
    /**
     * A boxed Integer, so uid can be null, unlike the primitive time.
     */
    private Integer uid;
    private long time;
    private String imei;
    private String platform;
    private String package_name;

    public JsonBean(String account, Integer uid, long time, String imei, String platform, String package_name) {
        this.account = account;
        this.uid = uid;
        this.time = time;
        this.imei = imei;
        this.platform = platform;
        this.package_name = package_name;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
