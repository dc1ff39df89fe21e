/*
 * Tests text against ASCII letters and digits; empty text returns false.
 */
package com.zennovex.peng.utils;

public class StringUtil {

    /**
     * 是否只由字母和数字组成
     */
    public static boolean isNumOrEnglish(String text) {
        return text.matches("[a-zA-Z0-9]+");
    }
}
