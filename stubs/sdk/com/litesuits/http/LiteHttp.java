/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用 HttpURLConnection 执行请求。设置了监听时由 execute 自己回调：监听要求主线程（默认）时，
 * 已在主线程则直接调用，否则经主线程 Handler 投递；否则在执行线程上调用。
 */
public abstract class LiteHttp {
    private static final int START = 0, UPLOADING = 1, LOADING = 2, SUCCESS = 3, FAILURE = 4, END = 5;

    protected final HttpConfig config;
    /**
     * A plain cached pool with no limit on concurrent requests, unlike lite-http's smart executor,
     * which caps running tasks and queues the rest.
     */
    protected final ExecutorService smartExecutor = Executors.newCachedThreadPool();

    protected LiteHttp(HttpConfig config) {
        this.config = config == null ? new HttpConfig(null) : config;
    }

    /** 在后台线程执行，结果经监听回调 */
    public <T> void executeAsync(final AbstractRequest<T> request) {
        smartExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /** 同步执行，返回解析出的结果，失败时为 null */
    public <T> T get(AbstractRequest<T> request) {
        return execute(request).getResult();
    }

    /** 同步执行 */
    public <T> Response<T> execute(AbstractRequest<T> request) {
        Response<T> response = new Response<>(request);
        HttpListener<T> listener = request.getHttpListener();
        notify(listener, START, response, 0, 0);
        HttpURLConnection conn = null;
        try {
            String url = request.getFullUri();
            if (config.detectNetwork && config.context != null && !isConnected(config.context)) {
                throw new HttpNetException(NetException.NetworkNotAvailable, null);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config.connectTimeout);
            conn.setReadTimeout(config.socketTimeout);
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            HttpBody body = request.getHttpBody();
            // Only Post sets a method and body; every other HttpMethods value goes out as
            // HttpURLConnection's default GET, unlike lite-http, which issues the requested
            // method.
            if (request.getMethod() == HttpMethods.Post) {
                byte[] data = body == null ? new byte[0] : body.getBytes();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(data.length);
                if (body != null) {
                    conn.setRequestProperty("Content-Type", body.getContentType());
                }
                OutputStream os = conn.getOutputStream();
                for (int off = 0; off < data.length; off += 8192) {
                    int n = Math.min(8192, data.length - off);
                    os.write(data, off, n);
                    if (listener != null && listener.isUploadingNotify()) {
                        notify(listener, UPLOADING, response, data.length, off + n);
                    }
                }
                os.close();
            }
            int code = conn.getResponseCode();
            response.setHttpStatus(new HttpStatus(code, conn.getResponseMessage()));
            if (config.debugged) {
                Log.d("LiteHttp", request.getMethod() + " " + url + " -> " + code);
            }
            if (code >= 400) {
                throw new HttpServerException(response.getHttpStatus());
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = request.openOutput();
            try {
                byte[] buf = new byte[8192];
                long len = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    len += n;
                    if (listener != null && listener.isReadingNotify()) {
                        notify(listener, LOADING, response, total, len);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            try {
                response.setResult(request.toResult(out));
            } catch (Exception e) {
                throw new HttpClientException(ClientException.ParseError, e);
            }
        } catch (HttpException e) {
            response.setException(e);
        } catch (IOException e) {
            response.setException(new HttpNetException(NetException.NetworkError, e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        notify(listener, response.getException() == null ? SUCCESS : FAILURE, response, 0, 0);
        notify(listener, END, response, 0, 0);
        return response;
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static <T> void notify(final HttpListener<T> listener, final int event, final Response<T> response,
                                   final long total, final long len) {
        if (listener == null) {
            return;
        }
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        listener.onStart(response.getRequest());
                        break;
                    case UPLOADING:
                        listener.onUploading(response.getRequest(), total, len);
                        break;
                    case LOADING:
                        listener.onLoading(response.getRequest(), total, len);
                        break;
                    case SUCCESS:
                        listener.onSuccess(response.getResult(), response);
                        break;
                    case FAILURE:
                        listener.onFailure(response.getException(), response);
                        break;
                    default:
                        listener.onEnd(response);
                }
            }
        };
        if (!listener.isRunOnUiThread() || Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
