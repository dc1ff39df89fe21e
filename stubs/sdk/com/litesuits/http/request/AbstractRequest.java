/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request;

import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParamModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

/** 一次请求：地址、参数模型、方法、请求体、请求头和监听 */
public abstract class AbstractRequest<T> {
    private final String uri;
    private HttpParamModel paramModel;
    private HttpMethods method = HttpMethods.Get;
    private HttpBody httpBody;
    private HttpListener<T> httpListener;
    private LinkedHashMap<String, String> headers;

    public AbstractRequest(String uri) {
        this.uri = uri;
    }

    public AbstractRequest(String uri, HttpParamModel paramModel) {
        this(uri);
        this.paramModel = paramModel;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setMethod(HttpMethods method) {
        this.method = method;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHeaders(LinkedHashMap<String, String> headers) {
        this.headers = headers;
        return (S) this;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    /** 地址加上参数模型各字段（本类及父类的非静态、非空字段，URL 编码）组成的查询串 */
    public String getFullUri() throws HttpClientException {
        if (uri == null) {
            throw new HttpClientException(ClientException.IllegalUrl, null);
        }
        StringBuilder sb = new StringBuilder(uri);
        try {
            if (paramModel != null) {
                String sep = uri.indexOf('?') < 0 ? "?" : uri.endsWith("?") || uri.endsWith("&") ? "" : "&";
                for (Class<?> c = paramModel.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                            continue;
                        }
                        f.setAccessible(true);
                        Object value = f.get(paramModel);
                        if (value != null) {
                            sb.append(sep).append(URLEncoder.encode(f.getName(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                            sep = "&";
                        }
                    }
                }
            }
            new URL(sb.toString());
        } catch (Exception e) {
            throw new HttpClientException(ClientException.IllegalUrl, e);
        }
        return sb.toString();
    }

    /** 读取响应体时写入的去处 */
    public OutputStream openOutput() throws IOException {
        return new ByteArrayOutputStream();
    }

    /** 由读完的响应体得到结果 */
    public abstract T toResult(OutputStream out) throws Exception;
}
