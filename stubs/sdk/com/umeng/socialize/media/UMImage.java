/* Stand-in for Umeng share/sign-in (not served by any registry): every platform is "not installed". */
package com.umeng.socialize.media;

import android.content.Context;

/** 分享用图片：网络地址或资源 id */
public class UMImage {
    final String url;
    final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
