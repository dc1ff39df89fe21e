/* Stand-in for Umeng share/sign-in (not served by any registry): every platform is "not installed". */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** 微信回调页：没有微信，打开即关闭 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
