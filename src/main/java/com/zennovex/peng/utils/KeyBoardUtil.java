/*
 * Hides the soft keyboard for the window of the given activity.
 */
package com.zennovex.peng.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    /**
     * 隐藏软键盘，context 为当前界面的 Activity
     */
    public static void hideSystemKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the activity's decor view, so the context must be an Activity or
        // the cast fails.
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }
}
