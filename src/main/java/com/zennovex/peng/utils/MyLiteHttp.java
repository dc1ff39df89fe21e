/*
 * Extends the Apache-based client so that every asynchronous request first passes a phone-state
 * permission check on Android M and later. It then gets the AUTH header from EncryptionManager and
 * runs on the inherited executor.
 */
package com.zennovex.peng.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.impl.apache.ApacheHttpClient;
import com.litesuits.http.request.AbstractRequest;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.manager.EncryptionManager;

public class MyLiteHttp extends ApacheHttpClient {

    private Context applicationContext;

    public MyLiteHttp(HttpConfig config) {
        super(config);
        applicationContext = SMaoApplication.getContext();
    }

    @Override
    public <T> void executeAsync(final AbstractRequest<T> request) {
        // Without the permission the request is dropped after a toast, and none of its listener
        // callbacks run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (applicationContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShortToast(applicationContext, "无法获取手机识别码，请在权限管理中允许获取手机识别码");
                return;
            }
        }
        request.setHeaders(EncryptionManager.getLinkedHashMapAuth());
        LogUtil.i("ycc", "eeexxxttt--" + request.getHeaders().keySet().toString());
        // The header is built on the calling thread; only the blocking execute call moves to the
        // executor.
        smartExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }
}
