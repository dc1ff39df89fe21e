/* Stand-in for the WeChat SDK (not served by any registry): WeChat is "not installed", nothing is paid. */
package com.tencent.mm.sdk.modelbase;

/** errCode：0 成功，-1 错误，-2 用户取消 */
public abstract class BaseResp {
    public int errCode;

    /** 5 为支付结果 */
    public abstract int getType();
}
