package com.zennovex.peng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.zennovex.peng.manager.LocationManager;

/**
 * 后台定期定位，把位置以广播（bdLat、bdLng）发给 NearbyScenicManager 用于附近景区提示；
 * 每次启动立即定位一次，之后每隔 INTERVAL 再定位，直到被 stopService。
 */
public class LongRunningService extends Service {

    public static final String ACTION = "com.zennovex.peng.service.LongRunningService";
    private static final int INTERVAL = 10 * 60 * 1000;

    private Handler handler = new Handler();

    private Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            LocationManager locationManager = LocationManager.getInstance(getApplicationContext());
            locationManager.setOnceLocation(true);
            locationManager.setOnLocationCompleteListener(new LocationManager.onLocationCompleteListener() {
                @Override
                public void onLocationComplete(BDLocation bdLocation) {
                    Intent intent = new Intent(ACTION);
                    intent.putExtra("bdLat", bdLocation.getLatitude());
                    intent.putExtra("bdLng", bdLocation.getLongitude());
                    sendBroadcast(intent);
                }
            });
            locationManager.startLocation();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(locateTask);
        handler.post(locateTask);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(locateTask);
        super.onDestroy();
    }
}
