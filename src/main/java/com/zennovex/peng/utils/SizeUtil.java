package com.zennovex.peng.utils;

import java.text.DecimalFormat;

/**
 * 资源大小相关信息，单位相关换算
 */
public class SizeUtil {

	private static final DecimalFormat DF = new DecimalFormat("0.00");

	/**
	 * byte换算成M
	 * @param bytes 长度，byte单位
	 * @return 长度，M单位，不足1M返回0
	 */
	public static int BtoM(long bytes) {
		// Integer division truncates, so 1048575 bytes gives 0 and 3145728 gives 3. Negative input
		// gives 0.
		int toMM = (int) (bytes / 1024 / 1024);
		return toMM <= 1 ? (toMM > 0 ? 1 : 0) : toMM;
	}

	/**
	 * 根据已经下载的资源大小与总大小(byte),获取下载字符，已下载不足M大小时为0M
	 * @param finished 已下载的资源大小,byte
	 * @param total 总大小,byte
	 * @return 字符 '已下载M/总大小M'
	 */
	public static String getDownloadPerSize(long finished, long total) {
		// The downloaded part is truncated to whole M while the total is a float, so 1572864 and
		// 3145728 give "1M/3.0M".
		return (finished/1024/1024) +"M/"+ total / (1024f * 1024) + "M";
	}
}
