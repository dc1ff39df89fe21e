/*
 * Runs a self-rescheduling task on a handler created with the service, on the main thread. The
 * task asks a lazily created location client for one fix and broadcasts the coordinates under
 * ACTION. Each start command removes any pending run before posting a fresh one, so repeated
 * starts never stack loops. onDestroy removes the task and stops the client.
 */
package com.zennovex.peng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 后台定期定位，把位置以广播（bdLat、bdLng）发给 NearbyScenicManager 用于附近景区提示；
 * 每次启动立即定位一次，之后每隔 INTERVAL 再定位，直到被 stopService。
 * 用自己的定位客户端：共用的 LocationManager 只有一个监听，留给界面（MainActivity 等）。
 */
public class LongRunningService extends Service {

    public static final String ACTION = "com.zennovex.peng.service.LongRunningService";
    /**
     * 600000 ms, ten minutes.
     */
    private static final int INTERVAL = 10 * 60 * 1000;

    private Handler handler = new Handler();
    private LocationClient locationClient;

    private Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            // The client and its listener are created once and reused by every later run.
            if (locationClient == null) {
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // Stopped after the first fix, so each cycle sends one broadcast; the next
                        // start comes from the rescheduled task.
                        locationClient.stop();
                        Intent intent = new Intent(ACTION);
                        intent.putExtra("bdLat", bdLocation.getLatitude());
                        intent.putExtra("bdLng", bdLocation.getLongitude());
                        sendBroadcast(intent);
                    }
                });
            }
            locationClient.start();
            // Rescheduling itself keeps the cycle going until removeCallbacks.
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
        // If the system kills the process, the service is not recreated automatically.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(locateTask);
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
