/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.content;

import java.nio.charset.Charset;

public class StringBody extends HttpBody {
    protected final String string;

    public StringBody(String string) {
        this.string = string;
    }

    @Override
    public String getContentType() {
        return "text/plain; charset=utf-8";
    }

    @Override
    public byte[] getBytes() {
        return string.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public String toString() {
        return string;
    }
}
