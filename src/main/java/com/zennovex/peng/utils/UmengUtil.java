/*
 * Sends analytics events: without a label through Umeng's MobclickAgent, and with a label through
 * TCAgent instead.
 */
package com.zennovex.peng.utils;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计工具类
 */
public class UmengUtil {
	public static void statistics(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void statistics(Context context, String event, String label) {
		TCAgent.onEvent(context, event, label);
	}
}
