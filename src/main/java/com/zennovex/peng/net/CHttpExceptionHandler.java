/*
 * Turns each kind of litehttp request failure into a short toast: client-side errors, network
 * errors such as no usable connection, and server errors each show their own string resource. The
 * handler keeps only the Context passed to its constructor and uses it in every callback. Nothing
 * is rethrown or logged here.
 */
package com.zennovex.peng.net;

import android.content.Context;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.exception.handler.HttpExceptionHandler;
import com.zennovex.peng.R;
import com.zennovex.peng.utils.ToastUtil;

/**
 * <p>
 * 截获litehttp的异常，进行异常统一管理
 */
public class CHttpExceptionHandler extends HttpExceptionHandler {


    private Context context;

    public CHttpExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void onClientException(HttpClientException e, ClientException type) {
        //客户端错误
        ToastUtil.showShortToast(context, R.string.client_error);
    }

    @Override
    protected void onNetException(HttpNetException e, NetException type) {
        //网络错误,当前网络不可用
        ToastUtil.showShortToast(context, R.string.network_unusable);
    }

    /**
     * The status code and exception type are ignored, so every server failure shows the same
     * message.
     */
    @Override
    protected void onServerException(HttpServerException e, ServerException type, HttpStatus statusCode) {
        //服务器错误
        ToastUtil.showShortToast(context, R.string.server_error);
    }
}
