/* Stand-in for the AMap location SDK (not served by any registry): reports the LocationManager position. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端。startLocation 后在主线程投递结果：位置取 LocationManager 最后已知位置
 * （GPS、NETWORK、PASSIVE 依次），没有时错误码 12；非单次定位时按间隔重复，直到 stopLocation。
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastKnownLocation;
    private boolean started;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            // Each tick reads the device's last known fix, trying GPS, then network, then passive,
            // and it is only sampled here. The real AMap client works out its own fix from
            // satellites, Wi-Fi and cell towers, so in this stub a new position only shows up at
            // the next tick.
            Location fix = deviceLocation(context);
            AMapLocation location = fix != null ? new AMapLocation(fix) : new AMapLocation(12, "无可用的定位信息");
            if (fix != null) {
                lastKnownLocation = location;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    /** 最近一次成功投递的位置，还没有时为 null */
    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static Location deviceLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // 无定位权限或无此 provider：试下一个
            }
        }
        return null;
    }
}
