/*
 * Returns the screen's display metrics by delegating to ScreenUtil.
 */
package com.zennovex.peng.utils.ImageLoader.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zennovex.peng.utils.ScreenUtil;

public class MyUtils {

    public static DisplayMetrics getScreenMetrics(Context context) {
        return ScreenUtil.getDisplayMetrics(context);
    }
}
