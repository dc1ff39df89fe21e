/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.impl.apache;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;

/** LiteHttp 的默认实现；config 为 null 时用默认配置（超时各 20 秒，不检测网络） */
public class ApacheHttpClient extends LiteHttp {

    public ApacheHttpClient(HttpConfig config) {
        super(config);
    }
}
