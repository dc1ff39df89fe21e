/*
 * Wraps `Toast.makeText`, choosing the long or short duration from a flag.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框，isLong为true时显示较长时间。
 */
public class CustomToast {

    public static Toast MakeText(Context context, String text, boolean isLong) {
        return Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
