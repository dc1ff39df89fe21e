/*
 * Delegates to AppUtil, returning 0 when the package cannot be found.
 */
package com.zennovex.peng.utils;

import android.content.Context;

public class AppInforUtil {

    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }
}
