/*
 * Holds one latitude and longitude pair and prints it as a comma-joined string; toString
 * concatenates the two doubles, so lat 13.75 and lng 100.5 give "13.75,100.5".
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 经纬度；toString() 为接口参数 location 的格式 "lat,lng"
 */
public class Location implements Serializable {
    private double lat;
    private double lng;

    public Location() {
    }

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }
}
