/*
 * Builds a lookup of image sizes and display options keyed by class names under the app's package,
 * with the sizes derived from the screen width at construction. The constructor computes several
 * square sizes, then registers each class name with one size and one shape style through addItem,
 * which creates the matching options. Callers read both maps back with the same key, and an
 * unregistered key yields null from either getter. A key registered twice keeps its later size and
 * options.
 */
package com.zennovex.peng.utils.ImageLoader.config;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.zennovex.peng.utils.ImageLoader.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

public class MILBitmap {

	public static String Fail = "fail";
	public static String Loading = "loading";
	public static String Empty = "empty";

	/**
	 * Scratch width, reassigned before each size is built in the constructor.
	 */
	private int mImageWidth = 0;
	/**
	 * Only a default; the constructor replaces it with the context's package name, which prefixes
	 * every key.
	 */
	private String pkname = "com.zennovex.peng";// 获取包名
	/**
	 * Display options per registered key, filled together with imageSize by addItem.
	 */
	public Map<String, DisplayImageOptions> bitmaps = new HashMap<String, DisplayImageOptions>();
	public Map<String, ImageSize> imageSize = new HashMap<String, ImageSize>();

	private ImageSize imageSizeBig;
	private ImageSize imageSizeNormal;
	private ImageSize imageSize1;
	private ImageSize imageSize2;
	private ImageSize imageSize3;
	private ImageSize scenicPhotoImageSize;

	public MILBitmap(Context context) {
		pkname = context.getPackageName();
		int screenWidth = MyUtils.getScreenMetrics(context).widthPixels;
		// Three times the screen width, e.g. a 1080 px screen gives 3240 x 3240.
		mImageWidth = screenWidth * 3;
		imageSizeBig = new ImageSize(mImageWidth, mImageWidth);
		// Integer division comes first: 1080 / 3 * 2 = 720, while a 1000 px screen gives 333 * 2 =
		// 666.
		mImageWidth = screenWidth / 3 * 2;
		imageSizeNormal = new ImageSize(mImageWidth, mImageWidth);
		// Truncated division, e.g. 1080 / 5 = 216 here and 1080 / 9 = 120 below.
		mImageWidth = screenWidth / 5;
		imageSize1 = new ImageSize(mImageWidth, mImageWidth);
		mImageWidth = screenWidth / 9;
		imageSize2 = new ImageSize(mImageWidth, mImageWidth);
		// Multiplication comes before division, so 1080 * 5 / 2 = 2700 with no early truncation.
		mImageWidth = screenWidth * 5 / 2;
		imageSize3 = new ImageSize(mImageWidth, mImageWidth);
		// Fixed at 300 x 300 whatever the screen width.
		scenicPhotoImageSize = new ImageSize(300, 300);
		// 所有的Activity 与图片大小,如果需要则添加
		addItem(pkname + ".adapter.RecommendBaseAdapter", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".view.navigate.NavigateFragment", imageSize2, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".adapter.BannerAdapter", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".adapter.StategyAdapter", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".adapter.ScenicInfoWindowAdapter", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".adapter.PhotoFragment", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".view.PlayNavigateActivity", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".widget.AudioManagerRelativeLayout", imageSize1, MainDisplayImageOption.CIRCLE);
		addItem(pkname + ".view.navigate.ScenicSpotsActivity", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".view.mine.MineFragment", imageSize1, MainDisplayImageOption.CIRCLE);
		addItem(pkname + ".view.discover.MapSpotDetailActivity", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".widget.AudioManagerRelativeLayoutTwo", imageSize1, MainDisplayImageOption.CIRCLE);
		addItem(pkname + ".view.scenicdetails.ScenicPhotoActivity", scenicPhotoImageSize, MainDisplayImageOption.RECTANGLE);
		// Same key as an earlier entry, so this call replaces its RECTANGLE options with SQUARE
		// ones.
		addItem(pkname + ".view.navigate.ScenicSpotsActivity", imageSize1, MainDisplayImageOption.SQUARE);
		addItem(pkname + ".view.scenicdetails.PlaneNavigateManager", imageSize3, MainDisplayImageOption.SQUARE);
		
		addItem(pkname + ".view.SpotPlayActivity", imageSizeBig, MainDisplayImageOption.SQUARE);
		addItem(pkname + ".view.recommend.NewRecommendFragment", imageSize1, MainDisplayImageOption.SQUARE);
		addItem(pkname + ".adapter.ScrollAdapter", imageSize1, MainDisplayImageOption.RECTANGLE);

		addItem(pkname + ".adapter.GoodPeopleAdapter", imageSize2, MainDisplayImageOption.CIRCLE);// 找达人
		addItem(pkname + ".adapter.OrderBaseAdapter", imageSize2, MainDisplayImageOption.SQUARE);// 照相机订单
		addItem(pkname + ".view.ActivityInfoActivity", imageSizeNormal, MainDisplayImageOption.RECTANGLE);
		// Same key as an earlier entry, so imageSize1 replaces the 300 x 300 size registered for
		// it above.
		addItem(pkname + ".view.scenicdetails.ScenicPhotoActivity", imageSize1,
				MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".view.scenicdetails.BaseScenicDetailsActivity", imageSizeBig,
				MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".view.PhotoFragment", imageSize1, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".adapter.OrderDetailObjInfosAdapter", imageSize2, MainDisplayImageOption.RECTANGLE);
		addItem(pkname + ".view.shoppingcart.ShoppingCartActivity", imageSize1, MainDisplayImageOption.NOLOADINGIMG);
		addItem(pkname + ".view.shoppingcart.CountOrderActivity", imageSize1, MainDisplayImageOption.NOLOADINGIMG);
		addItem(pkname + ".Presenter.MapDetailPresenter", imageSize1,
				MainDisplayImageOption.RECTANGLE);
	}

	/**
	 * Builds fresh options on every call, even for a repeated style; the style must be one of
	 * MainDisplayImageOption's constants, because that class compares the tag by reference.
	 */
	public void addItem(String s, ImageSize imgs, String ty) {
		MainDisplayImageOption mainDisplayImageOption = new MainDisplayImageOption(ty);
		bitmaps.put(s, mainDisplayImageOption.getImageOptions());
		imageSize.put(s, imgs);
	}


	/**
	 * Returns null for a key never passed to addItem.
	 */
	public DisplayImageOptions getDisplayImageOption(String s) {

		return bitmaps.get(s);
	}


	/**
	 * Returns null for a key never passed to addItem.
	 */
	public ImageSize getImageSize(String s) {
		return imageSize.get(s);
	}

}
