/*
 * On every broadcast received, creates a WeChat API handle with no app id and registers the fixed
 * app id string, the same work as AppRegister but without logging.
 */
package com.zennovex.peng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * <p>
 * 将此应用注册到微信的广播
 */
public class WeixinRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将应用的appId注册到微信
        api.registerApp("WEIXIN_APP_ID");
    }
}
