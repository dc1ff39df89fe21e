/*
 * Turns a style tag into one Universal Image Loader DisplayImageOptions, choosing placeholder
 * images, caching and display per shape. The constructor calls exactly one builder method, which
 * fills this instance's options field, and getImageOptions then returns that value.
 */
package com.zennovex.peng.utils.ImageLoader.config;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennovex.peng.R;
import com.zennovex.peng.widget.viewpagerindicator.Displayer;

public class MainDisplayImageOption {

	public static String NOLOADINGIMG = "noloadingimg";
	public static String SQUARE = "square";
	public static String CIRCLE = "circle";
	public static String RECTANGLE = "rectangle";

	private DisplayImageOptions imageOptions;

	public MainDisplayImageOption(String ty) {
		// Compares references, not contents: only the static constants themselves match, so an
		// equal string built elsewhere falls through to the rectangle default.
		if (ty == SQUARE) {
			setSquareImageOptions();
		} else if (ty == CIRCLE) {
			setCircleImageOptions();
		} else if (ty == RECTANGLE) {
			setRectangleImageOptions();
		} else if (ty == NOLOADINGIMG) {
			setNoLoadingImageOptions();
		} else {
			// Unknown and null tags both get the rectangle options.
			setRectangleImageOptions();

		}

	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	/** 初始化缺省的方形ImageOption，用于无loading图片情况 */
	private DisplayImageOptions setNoLoadingImageOptions() {
		// The null check means a repeated call on the same object keeps the options already built.
		synchronized (MainDisplayImageOption.class) {
			if (imageOptions == null) {
				// No loading placeholder is set, only the failure and empty-URI image.
				imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.showImageOnFail(R.mipmap.square_loading_failed).showImageForEmptyUri(R.mipmap.square_loading_failed)
						.build();
			}
		}

		return imageOptions;
	}

	/** 初始化缺省的方形ImageOption */
	private DisplayImageOptions setSquareImageOptions() {
		synchronized (MainDisplayImageOption.class) {
			if (imageOptions == null) {
				imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.mipmap.square_loading).showImageOnFail(R.mipmap.square_loading_failed)
						.showImageForEmptyUri(R.mipmap.square_loading_failed).build();
			}
		}

		return imageOptions;
	}

	/** 初始化缺省的矩形ImageOption */
	private DisplayImageOptions setRectangleImageOptions() {
		synchronized (MainDisplayImageOption.class) {
			if (imageOptions == null) {
				// Rectangle images serve as placeholders for loading, failure and empty URI, and
				// loads are cached in memory and on disk.
				imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.mipmap.rectangle_loading).showImageOnFail(R.mipmap.rectangle_loading_failed)
						.showImageForEmptyUri(R.mipmap.rectangle_loading_failed).build();

			}
		}

		return imageOptions;
	}

	/** 初始化缺省的圆形ImageOption */
	private DisplayImageOptions setCircleImageOptions() {
		synchronized (MainDisplayImageOption.class) {
			if (imageOptions == null) {
				// The circle style skips the memory cache, decodes in RGB_565 and draws through
				// Displayer with argument 0; it has no loading placeholder.
				imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
						.cacheOnDisk(true).showImageOnFail(R.mipmap.head_fail_circle).showImageForEmptyUri(R.mipmap.head_fail_circle)
						.displayer(new Displayer(0)).build();
			}
		}

		return imageOptions;
	}

}
