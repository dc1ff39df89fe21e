/*
 * Shows short or long toasts from text or string resources. debugToast shows its toast only in
 * builds whose manifest marks the app debuggable.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 只在可调试的包里提示
     */
    public static void debugToast(Context context, String text) {
        // FLAG_DEBUGGABLE is one bit among the flags, so it is tested by masking rather than by
        // equality.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showShortToast(context, text);
        }
    }
}
