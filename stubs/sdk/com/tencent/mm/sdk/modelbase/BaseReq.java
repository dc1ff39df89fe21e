/* Stand-in for the WeChat SDK (not served by any registry): WeChat is "not installed", nothing is paid. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
