/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.content;

import com.google.gson.Gson;

/** 以 Gson 把对象序列化为 JSON 发送 */
public class JsonBody extends StringBody {

    public JsonBody(Object object) {
        super(new Gson().toJson(object));
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
