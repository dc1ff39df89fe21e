/* Stand-in for the AMap location SDK (not served by any registry): reports the LocationManager position. */
package com.amap.api.location;

import android.location.Location;

/** 一次定位结果；错误码 0 表示成功，12 表示没有可用的位置 */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 没有逆地理编码，国家未知，为空串 */
    public String getCountry() {
        return "";
    }
}
