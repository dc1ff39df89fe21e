/* Stand-in for the Baidu location SDK (not served by any registry): reports the LocationManager position. */
package com.baidu.location;

/** 只有扫描间隔起作用：位置总取自设备，同一坐标系，无地址 */
public class LocationClientOption {
    int scanSpan;

    /** 毫秒；小于 1000 时只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
