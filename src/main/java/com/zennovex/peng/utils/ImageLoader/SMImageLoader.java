/*
 * Shows images in ImageViews while sharing decoded bitmaps through a static, reference-counted map
 * keyed by URL. A cache hit reuses the stored bitmap and raises its count. A miss starts an
 * asynchronous Universal Image Loader load, whose completion shows the bitmap and stores it with a
 * count of one. Each instance keeps a list of the URLs it requested, so clearBitmaps can lower
 * their counts later.
 */
package com.zennovex.peng.utils.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMImageLoader {
	/**
	 * Shared by every instance, so a count here can include users from several loaders; entries
	 * leave only through clearBitmaps.
	 */
	public static Map<String, PointBitmap> bitmaps = new HashMap<String, PointBitmap>();
	private List<String> urls = new ArrayList<String>();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void displayImage(final String url, ImageSize imageSize, DisplayImageOptions options,
			final ImageView imageView) {
		if (bitmaps.containsKey(url)) {
			PointBitmap pointBitmap = bitmaps.get(url);
			pointBitmap.addCount();
			urls.add(url);
			imageView.setImageBitmap(pointBitmap.getBitmap());
		} else {
			// URLs whose load starts here are recorded, so clearBitmaps releases just those.
			// Cache hits add a count and are listed too.
			urls.add(url);
			imageLoader.loadImage(url, imageSize, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					LogUtil.i("ycc", "testIL###" + s);
					imageView.setImageBitmap(bitmap);
					PointBitmap pointBitmap = new PointBitmap();
					pointBitmap.addCount();
					pointBitmap.setBitmap(bitmap);
					// Stored under the URL the loader reports, so later displayImage calls for it
					// take the cache-hit branch.
					bitmaps.put(s, pointBitmap);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
	}

	/**
	 * Each listed URL lowers its count once, so a URL shown twice by this instance lowers it
	 * twice; a URL whose load has not completed is not yet in the map and is skipped.
	 */
	public void clearBitmaps() {
		for (String s : urls) {
			LogUtil.i("ycc", "123456 --");
			if (bitmaps.containsKey(s)) {
				LogUtil.i("ycc", "123aaaaaa");
				bitmaps.get(s).delCount();
				// Removing the entry at zero means the next displayImage for this URL loads it
				// again instead of reusing the recycled, nulled bitmap.
				if (bitmaps.get(s).getCount() == 0) {
					bitmaps.remove(s);
				}
			}
		}
	}

}
