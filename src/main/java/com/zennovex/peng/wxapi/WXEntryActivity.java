/*
 * Adds nothing of its own, so all WeChat callback handling comes from Umeng's WXCallbackActivity.
 */
package com.zennovex.peng.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
