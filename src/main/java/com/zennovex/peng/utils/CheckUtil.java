/*
 * Checks a mainland phone number and shows a toast when the check fails.
 */
package com.zennovex.peng.utils;

import android.content.Context;

import com.zennovex.peng.R;

public class CheckUtil {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位；不符合时提示
     */
    public static boolean checkPhoneNumber(Context context, String phone) {
        // matches requires the whole string to fit the pattern. "13800000000" passes, while
        // "12800000000" or any 12-digit string fails, and a null phone throws
        // NullPointerException.
        if (phone.matches("1[3-9]\\d{9}")) {
            return true;
        }
        ToastUtil.showShortToast(context, R.string.phone_is_error);
        return false;
    }
}
