/*
 * Holds latitude and longitude strings; toString renders them as JSON and passes that through
 * DESUtil.encrypt.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.DESUtil;

import java.io.Serializable;

public class LocationParams implements Serializable {
    private String lat;
    private String lng;
    public LocationParams(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }
    @Override
    public String toString() {
        // lat and lng are inserted unquoted, e.g. "1.5" and "2" give {"lat":1.5,"lng":2}; if
        // encrypt throws, the plain JSON is returned.
        String value = "{\"lat\":" + this.lat + ",\"lng\":" + this.lng + "}";
        try {
            value = new DESUtil().encrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
