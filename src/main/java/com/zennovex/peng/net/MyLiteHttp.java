/*
 * Makes every asynchronous request first pass a phone-state permission check and then carry
 * authorization headers built from the device. On API 23 and up, a missing READ_PHONE_STATE grant
 * shows a toast and drops the request with no callback. Otherwise the headers are set and logged,
 * and the blocking execute runs on the inherited smartExecutor pool.
 */
package com.zennovex.peng.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.impl.apache.ApacheHttpClient;
import com.litesuits.http.request.AbstractRequest;
import com.zennovex.peng.utils.EncryptionUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

/**
 * <p>
 * 重写ApacheHttpClient的executeAsync方法，实现在请求过程中去判断是否有授权，因为授权需要获取手机id
 */
public class MyLiteHttp extends ApacheHttpClient {

    private Context applicationContext;

    public MyLiteHttp(HttpConfig config, Context context) {
        super(config);
        this.applicationContext = context;
    }

    @Override
    public <T> void executeAsync(final AbstractRequest<T> request) {
        //检查读取手机状态的权限，未授权时提示并放弃请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before API 23 permissions are granted at install time, so only newer versions need
            // this runtime check.
            if (applicationContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShortToast(applicationContext, "无法获取手机识别码，请在权限管理中允许获取手机识别码");
                return;
            }
        }
        //执行请求
        //设置请求的授权信息
        request.setHeaders(EncryptionUtil.getLinkedHashMapAuth(applicationContext));
        LogUtil.i("请求参数打印", request.getHeaders().toString());
        smartExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }
}
