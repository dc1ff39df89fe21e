/*
 * Turns lite-http failures into short toasts. Client errors, network errors and server errors each
 * map to their own string resource. The context passed in is kept only to show those toasts.
 */
package com.zennovex.peng.manager;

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


public class CHttpExceptionHandler extends HttpExceptionHandler {

    private Context context;

    public CHttpExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void onClientException(HttpClientException cause, ClientException realCause) {
        ToastUtil.showShortToast(context, R.string.client_error);
    }

    @Override
    protected void onNetException(HttpNetException cause, NetException realCause) {
        ToastUtil.showShortToast(context, R.string.network_unusable);
    }

    @Override
    protected void onServerException(HttpServerException cause, ServerException realCause, HttpStatus status) {
        ToastUtil.showShortToast(context, R.string.server_error);
    }

}
