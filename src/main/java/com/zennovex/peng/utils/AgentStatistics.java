/*
 * Empty static page-statistics hooks; calling them has no effect.
 */
package com.zennovex.peng.utils;

import android.content.Context;

/**
 * 页面统计入口；统计服务不接入，这些方法不做任何事
 */
public class AgentStatistics {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
