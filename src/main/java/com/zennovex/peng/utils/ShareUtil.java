/*
 * Shares a titled link with text and an image to one social platform through the Umeng ShareAction
 * API. The short overload builds a listener that reports success, failure or cancel as a toast,
 * then delegates to the full overload. That overload trims the URL, maps the int type constant to
 * a SHARE_MEDIA platform, picks the image and starts the share.
 */
package com.zennovex.peng.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zennovex.peng.R;

public class ShareUtil {
	/**
	 * Codes accepted by directShare's type parameter; each maps to one SHARE_MEDIA value in the
	 * switch.
	 */
	public static final int WEIXIN = 1;
	public static final int WEIXIN_CIRCLE = 2;
	public static final int QQ = 3;
	public static final int QQZONE = 4;
	public static final int QQWEIBO = 5;
	public static final int SINA = 6;

	//调用此方法分享 头部 内容插图  请传入参数定义好的对应分享的类型
	// ，如果没有内容插图，请传入null即可
	public static void directShare(final Activity context, String title, String shareUrl, String shortIntro,
			String ImageUrl, int type) {
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				//分享结果
				ToastUtil.showShortToast(context, "分享成功");
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				ToastUtil.showShortToast(context, "分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ToastUtil.showShortToast(context, "分享取消");
			}
		};
		directShare(context, title, shareUrl, shortIntro, ImageUrl, type, umShareListener);
	}

	public static void directShare(Activity context, String title, String shareUrl, String shortIntro, String ImageUrl,
			int type, UMShareListener shareListener) {
		// A null intro is replaced by an empty string, so withText always receives a non-null
		// value.
		if (shortIntro == null) {
			shortIntro = "";
		}

		if (shareUrl.contains("access")) {
			shareUrl = shareUrl.substring(0, shareUrl.indexOf("access") - 1);
		}
		//当服务器返回的url地址带有access参数时
		//会出现问题，所以截取
		shareUrl = shareUrl + "/type/2";

		// A type that matches none of the six constants keeps this default and shares to WEIXIN.
		SHARE_MEDIA shareType = SHARE_MEDIA.WEIXIN;
		switch (type) {
		case WEIXIN:
			shareType = SHARE_MEDIA.WEIXIN;
			break;
		case WEIXIN_CIRCLE:
			shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case QQ:
			shareType = SHARE_MEDIA.QQ;
			break;
		case QQZONE:
			shareType = SHARE_MEDIA.QZONE;
			break;
		case QQWEIBO:
			shareType = SHARE_MEDIA.TENCENT;
			break;
		case SINA:
			shareType = SHARE_MEDIA.SINA;
			break;
		}

		UMImage logo;
		// A null or empty image URL falls back to the bundled logo resource.
		if (ImageUrl == null || ImageUrl.equals("")) {
			logo = new UMImage(context, R.mipmap.logo_white_bg);
		} else {
			logo = new UMImage(context, ImageUrl);
		}

		new ShareAction(context).setPlatform(shareType).withTargetUrl(shareUrl).withText(shortIntro).withTitle(title)
				.withMedia(logo).setCallback(shareListener).share();
	}
}
