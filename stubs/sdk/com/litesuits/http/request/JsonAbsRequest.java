/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request;

import com.google.gson.Gson;
import com.litesuits.http.request.param.HttpParamModel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** 用作匿名子类 new JsonAbsRequest<X>(url){}，以 Gson 把响应 JSON 解析成 X（原始类型时为 Object） */
public abstract class JsonAbsRequest<T> extends AbstractRequest<T> {

    public JsonAbsRequest(String uri) {
        super(uri);
    }

    public JsonAbsRequest(String uri, HttpParamModel paramModel) {
        super(uri, paramModel);
    }

    @Override
    public T toResult(OutputStream out) throws Exception {
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0]
                : Object.class;
        return new Gson().fromJson(((ByteArrayOutputStream) out).toString("UTF-8"), type);
    }
}
