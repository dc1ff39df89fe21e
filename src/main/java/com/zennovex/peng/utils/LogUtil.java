/*
 * Thin wrappers over Android logging at the info, error and verbose levels that accept any object;
 * null prints as "null".
 */
package com.zennovex.peng.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
