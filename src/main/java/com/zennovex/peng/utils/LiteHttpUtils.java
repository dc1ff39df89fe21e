/*
 * Lazily creates one shared MyLiteHttp with a null config, using double-checked locking on a
 * volatile field so that concurrent first calls build only one client.
 */
package com.zennovex.peng.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LiteHttpUtils {
    private static volatile MyLiteHttp instance = null;

    public static MyLiteHttp getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new MyLiteHttp(null);
                }
            }
        }
        return instance;
    }
}
