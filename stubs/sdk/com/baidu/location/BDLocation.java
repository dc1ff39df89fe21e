/* Stand-in for the Baidu location SDK (not served by any registry): reports the LocationManager position. */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/** 一次定位结果；getLocType 为 TypeGpsLocation/TypeNetWorkLocation 时成功，TypeCriteriaException 时无位置 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(Location fix) {
        locType = fix == null ? TypeCriteriaException
                : LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        // Coordinates are the device's raw values, unlike the Baidu SDK, which converts them to
        // the option's coordinate type; with no fix they are 0, 0.
        latitude = fix == null ? 0 : fix.getLatitude();
        longitude = fix == null ? 0 : fix.getLongitude();
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 没有逆地理编码，国家未知，为空串 */
    public String getCountry() {
        return "";
    }

    public String getCountryCode() {
        return "";
    }
}
