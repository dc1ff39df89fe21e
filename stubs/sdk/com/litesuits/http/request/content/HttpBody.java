/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.content;

import java.io.IOException;

/** 请求体：内容类型与要发送的字节 */
public abstract class HttpBody {

    public abstract String getContentType();

    public abstract byte[] getBytes() throws IOException;
}
