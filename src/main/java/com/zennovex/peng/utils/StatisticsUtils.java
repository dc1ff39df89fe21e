/*
 * Forwards analytics events: the event-only overload goes to Umeng's MobclickAgent, and the
 * labelled overload goes to TCAgent.
 */
package com.zennovex.peng.utils;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计工具类
 */
public class StatisticsUtils {
	public static void statistics(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void statistics(Context context, String event, String label) {
		TCAgent.onEvent(context, event, label);
	}
}
