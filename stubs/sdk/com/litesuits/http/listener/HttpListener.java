/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

/**
 * 请求回调，顺序：onStart，onUploading/onLoading 若干次，onSuccess 或 onFailure，onEnd。
 * runOnUiThread 时全部在主线程回调；readingNotify/uploadingNotify 决定是否回调下载/上传进度。
 */
public abstract class HttpListener<T> {
    private final boolean runOnUiThread;
    private final boolean readingNotify;
    private final boolean uploadingNotify;

    public HttpListener() {
        this(true, true, true);
    }

    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
        this.runOnUiThread = runOnUiThread;
        this.readingNotify = readingNotify;
        this.uploadingNotify = uploadingNotify;
    }

    public boolean isRunOnUiThread() {
        return runOnUiThread;
    }

    public boolean isReadingNotify() {
        return readingNotify;
    }

    public boolean isUploadingNotify() {
        return uploadingNotify;
    }

    public void onStart(AbstractRequest<T> request) {
    }

    public void onUploading(AbstractRequest<T> request, long total, long len) {
    }

    public void onLoading(AbstractRequest<T> request, long total, long len) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    /** 本实现不支持取消请求，从不回调 */
    public void onCancel(T data, Response<T> response) {
    }

    public void onEnd(Response<T> response) {
    }
}
