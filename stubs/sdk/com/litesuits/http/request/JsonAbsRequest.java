/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request;

import com.google.gson.Gson;
import com.litesuits.http.request.param.HttpParamModel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** 用作匿名子类 new JsonAbsRequest<X>(url){}：X 由泛型父类取得，以 Gson 把响应 JSON 解析成 X；没有类型参数的请求不能构造 */
public abstract class JsonAbsRequest<T> extends AbstractRequest<T> {
    private final Type resultType = resultType(getClass());

    public JsonAbsRequest(String uri) {
        super(uri);
    }

    public JsonAbsRequest(String uri, HttpParamModel paramModel) {
        super(uri, paramModel);
    }

    private static Type resultType(Class<?> request) {
        Type superclass = request.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException(request.getName() + " 没有给出 JsonAbsRequest 的类型参数");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    @Override
    public T toResult(OutputStream out) throws Exception {
        return new Gson().fromJson(((ByteArrayOutputStream) out).toString("UTF-8"), resultType);
    }
}
