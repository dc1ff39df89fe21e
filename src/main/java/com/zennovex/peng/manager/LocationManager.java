/*
 * Gets device location through one shared location client and passes each fix to one registered
 * listener. getInstance builds the client lazily under a class lock. The constructor registers the
 * manager as the client's listener and applies the high-accuracy options. startLocation starts
 * requests, and the results arrive in onReceiveLocation. In the default once mode, each fix is
 * forwarded and then the client is stopped and the listener cleared, so a caller must set the
 * listener again before the next startLocation.
 */
package com.zennovex.peng.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @describe: 定位管理类
 */

public class LocationManager implements BDLocationListener
{
    /**
     * The single instance, created on the first getInstance call; the context passed on any later
     * call is ignored.
     */
    private static LocationManager locationManager;
    private LocationClient locationClient;
    LocationClientOption option = null;

    private onLocationCompleteListener listener;
    /**
     * True by default, so each delivered fix also stops the client.
     */
    private boolean isLocationOnce = true;

    public static LocationManager getInstance(Context context)
    {
        synchronized (LocationManager.class)
        {
            if (locationManager == null)
            {
                locationManager = new LocationManager(context);
            }
        }
        return locationManager;
    }

    private LocationManager(Context context)
    {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");//返回国测局经纬度坐标系
        option.setScanSpan(0);//扫描时间间隔，单位是毫秒 0：一次定位
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//gps
        option.setLocationNotify(true);
        locationClient.setLocOption(option);
    }

    public void setOnLocationCompleteListener(onLocationCompleteListener listener)
    {
        this.listener = listener;
    }

    public void setOnceLocation(boolean isOnceLocation)
    {
        this.isLocationOnce = isOnceLocation;
    }

    public void startLocation()
    {
        locationClient.start();
    }

    public void stopLocation()
    {
        locationClient.stop();
        // Clearing the listener means fixes that arrive after a stop reach no caller until
        // setOnLocationCompleteListener is called again.
        listener = null;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation)
    {
        if (listener != null)
        {
            listener.onLocationComplete(bdLocation);
        }
        // Checked after forwarding, so the listener always receives the fix before the stop clears
        // it.
        if (isLocationOnce)
        {
            stopLocation();
        }
    }

    public interface onLocationCompleteListener
    {
        void onLocationComplete(BDLocation bdLocation);
    }

}
