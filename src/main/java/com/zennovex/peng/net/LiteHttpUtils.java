/*
 * Lazily builds one shared MyLiteHttp client with double-checked locking, where volatile makes the
 * finished object visible to other threads. The client is set up for logging, request statistics,
 * a network check before each request, and 10-second connect and read timeouts.
 */
package com.zennovex.peng.net;

import android.content.Context;

import com.litesuits.http.HttpConfig;

/**
 * <p>
 * LiteHttp工具类，封装供APP调用的方法
 */

public class LiteHttpUtils {

    private static volatile MyLiteHttp instance = null;

    /**
     * The Context from the first call is kept inside the client for the life of the process;
     * Contexts passed on later calls are ignored.
     */
    public static MyLiteHttp getInstance(Context context) {
        if (instance == null) {
            synchronized (LiteHttpUtils.class) {
                if (instance == null) {
                    instance = new MyLiteHttp(getLiteHttpConfig(context), context);
                }
            }
        }
        return instance;
    }

    private static HttpConfig getLiteHttpConfig(Context context) {
        HttpConfig config = new HttpConfig(context);
        config.setDebugged(true)                    // log输出
                .setDoStatistics(true)               // 允许请求统计
                .setDetectNetwork(true)              // 在请求前检测网络
                .setTimeOut(10000, 10000);          // 设置全局连接超时，读取超时，10秒

        return config;
    }

}
