/* Stand-in for Umeng share/sign-in (not served by any registry): every platform is "not installed". */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** 第三方登录：在主线程投递 onError(platform, ACTION_GET_PROFILE, "not installed") */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // Every platform fails here, unlike Umeng's SDK, which opens the platform's own sign-in to
        // fetch the user profile.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                        new IllegalStateException(platform + " not installed"));
            }
        });
    }

    /** 没有第三方应用返回结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
