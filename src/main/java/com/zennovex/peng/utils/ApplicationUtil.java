/*
 * Double-press-to-exit, tracked with a static timestamp of the last unconfirmed press.
 */
package com.zennovex.peng.utils;

import android.content.Context;

public class ApplicationUtil {

    private static long lastBackTime;

    /**
     * 两秒内连按两次返回键才退出
     */
    public static boolean canExit(Context context) {
        long now = System.currentTimeMillis();
        // Presses at 0 ms and 1500 ms return false and then true. A second press at 2500 ms
        // instead shows the toast again and restarts the window. Because the timestamp is static,
        // it is shared by every screen.
        if (now - lastBackTime < 2000) {
            return true;
        }
        lastBackTime = now;
        ToastUtil.showShortToast(context, "再按一次退出程序");
        return false;
    }
}
