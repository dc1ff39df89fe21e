/*
 * Builds URL query strings from maps and strips whitespace from text.
 */
package com.zennovex.peng.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TextUtil {

    /**
     * 拼成 "k1=v1&k2=v2" 形式的请求参数，值做 URL 编码，null 记为空
     */
    public static String mapToString(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Pairs follow HashMap iteration order, which is not fixed. Keys are appended as they are;
        // only values are encoded.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static String removeSpace(String text) {
        // \s removes spaces, tabs and line breaks anywhere in the text, not only at the ends.
        return text.replaceAll("\\s", "");
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string; "a b" is encoded as a+b.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
