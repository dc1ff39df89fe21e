package com.zennovex.peng.widget.tileview.geom;

/**
 * Float math with casts and rounding to int.
 */
public class FloatMathHelper {
	/**
	 * Adding 0.5 before truncating rounds the result, e.g. 3 * 0.5 = 1.5 gives 2.
	 */
	public static int scale(int value, float scale) {
		return (int) (value * scale + 0.5);
	}
	
	
	public static int unscale(int value, float scale) {
		return (int) (value / scale + 0.5);
	}
}
