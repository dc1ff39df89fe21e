/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

/** 一次请求的结果：解析出的数据、HTTP 状态和失败时的异常 */
public class Response<T> {
    private final AbstractRequest<T> request;
    private T result;
    private HttpStatus httpStatus;
    private HttpException exception;

    public Response(AbstractRequest<T> request) {
        this.request = request;
    }

    public AbstractRequest<T> getRequest() {
        return request;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public HttpException getException() {
        return exception;
    }

    public void setException(HttpException exception) {
        this.exception = exception;
    }

    public void printInfo() {
        Log.i("LiteHttp", toString());
    }

    @Override
    public String toString() {
        return "Response{" + request.getMethod() + ", status=" + httpStatus + ", result=" + result
                + ", exception=" + exception + "}";
    }
}
