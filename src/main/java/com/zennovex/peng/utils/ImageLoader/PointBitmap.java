/*
 * Pairs a bitmap with a reference count: each addCount marks one more user, and delCount recycles
 * and drops the bitmap once the count returns to zero.
 */
package com.zennovex.peng.utils.ImageLoader;

import android.graphics.Bitmap;

import com.zennovex.peng.utils.LogUtil;

public class PointBitmap {
	int count = 0;
	Bitmap bitmap = null;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getCount() {
		return count;
	}

	public void addCount() {
		count++;
	}

	public void delCount() {
		count--;
		LogUtil.i("ycc", "isDelCount ####" + count);
		// Only an exact zero triggers recycling, so extra delCount calls that push the count below
		// zero recycle nothing.
		if (count == 0) {
			LogUtil.i("ycc", "isDelCount --222");
			if (bitmap != null && !bitmap.isRecycled()) {
				LogUtil.i("ycc", "isDelCount --333");
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

}
