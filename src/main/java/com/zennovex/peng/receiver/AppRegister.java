/*
 * On any broadcast it receives, creates a WeChat API handle with no app id, registers the fixed
 * app id string with WeChat, and logs that registration ran.
 */
package com.zennovex.peng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennovex.peng.utils.LogUtil;

/**
 * <p>
 * 接收广播时将此应用注册到微信
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将应用的appId注册到微信
        api.registerApp("WEIXIN_APP_ID");
        LogUtil.i("测试微信支付","已经执行注册到微信操作");
    }

}
