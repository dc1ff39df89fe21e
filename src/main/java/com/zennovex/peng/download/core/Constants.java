/*
 * Holds the debug flag and the HttpURLConnection settings: the GET method, plus connect and read
 * timeouts of 10 * 1000 ms, which is ten seconds each.
 */
package com.zennovex.peng.download.core;

/**
 * 为保证项目 HttpURLConnection 请求采用统一格式存放的 常量文件
 */

public class Constants {
    /**
     * 调试开关，默认关闭
     */
    public static final class CONFIG
    {
        public static final boolean DEBUG = false;
    }

    /**
     * HttpURLConnection 请求参数
     */
    public static final class HTTP
    {
        /**请求方法*/
        public static final String GET = "GET";
        public static final int CONNECT_TIME_OUT = 10 * 1000;
        public static final int READ_TIME_OUT = 10 * 1000;

    }


}
