/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/** 结果为响应体文本 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String uri) {
        super(uri);
    }

    @Override
    public String toResult(OutputStream out) throws Exception {
        return ((ByteArrayOutputStream) out).toString("UTF-8");
    }
}
