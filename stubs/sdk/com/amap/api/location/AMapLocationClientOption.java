/* Stand-in for the AMap location SDK (not served by any registry): reports the LocationManager position. */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    long interval = 2000;

    /** 位置总是取自设备，模式不起作用 */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** true：只定位一次；false：每 interval 毫秒定位一次直到 stopLocation */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
