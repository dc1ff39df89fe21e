/*
 * The fields have no getters; Gson reads them by reflection when the header value is built.
 */
package com.zennovex.peng.bean;

/**
 * 访问授权码，Gson 序列化后 DES 加密放入请求头 AUTH
 */
public class AccreditCode {
    private String time;
    private String device_token;
    private String version;

    public AccreditCode(String time, String device_token, String version) {
        this.time = time;
        this.device_token = device_token;
        this.version = version;
    }
}
