/* Stand-in for the AMap location SDK (not served by any registry): reports the LocationManager position. */
package com.amap.api.location;

import android.content.Context;

/** 坐标转换：本替身所有坐标同属一个坐标系，convert 原样返回 */
public class CoordinateConverter {
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() {
        return point;
    }

    /** 本替身不带高德地图数据，任何位置都没有 */
    public boolean isAMapDataAvailable(double latitude, double longitude) {
        return false;
    }

    public enum CoordType {
        GPS
    }
}
