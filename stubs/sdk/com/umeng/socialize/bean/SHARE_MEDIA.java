/* Stand-in for Umeng share/sign-in (not served by any registry): every platform is "not installed". */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, SINA
}
