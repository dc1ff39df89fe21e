/*
 * Reads this app's version code, through AppUtil, and its version name, from the package manager.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ExampleUtil {

    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package name the manager cannot find yields an empty name, not an exception.
            return "";
        }
    }
}
