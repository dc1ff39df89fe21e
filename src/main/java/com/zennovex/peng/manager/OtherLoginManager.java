/*
 * Maps an app-level platform code (1, 2 or 3) to the social SDK's media type and asks the SDK to
 * fetch that platform's user info for the activity. The result goes to the supplied listener.
 */
package com.zennovex.peng.manager;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OtherLoginManager {
    public static final int WEIXIN = 1;
    public static final int QQ = 2;
    public static final int SINA = 3;


    public static void otherLogin(Activity activity,int requestKey,UMAuthListener umAuthListener){
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        // Any other code matches no case, so no request is made and the listener is never called.
        switch (requestKey){
            case WEIXIN:
                mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case QQ:
                mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case SINA:
                mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.SINA, umAuthListener);
                break;
        }
    }

}
