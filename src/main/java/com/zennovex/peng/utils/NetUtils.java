/*
 * Reports whether the device has a connected active network, and whether that network is WiFi.
 * Both checks read the same active network info from ConnectivityManager.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network (null) counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A WiFi network that is still connecting returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Gives the same answer as isWifi.
     */
    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
