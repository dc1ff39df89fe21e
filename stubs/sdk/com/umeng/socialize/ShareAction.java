/* Stand-in for Umeng share/sign-in (not served by any registry): every platform is "not installed". */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** 分享：share() 在主线程投递 onError(platform, "not installed") */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String targetUrl;
    private String text;
    private String title;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The text, title, link and image set above are never read and no platform opens, unlike
     * Umeng, which shares that content; with no callback set, share() does nothing at all.
     */
    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(platform, new IllegalStateException(platform + " not installed"));
                }
            }
        });
    }
}
