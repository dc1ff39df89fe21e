/*
 * Checks the server for a newer app build, then downloads and installs the APK, keeping all state
 * in static fields shared by every caller. checkUpdateFirst and checkUpdate post the package and
 * analytics channel and compare the returned version code with the installed one. They then open
 * showUpdateDialog or, for an optional update on Wi-Fi in checkUpdateFirst, start downLoadApp in
 * the background. Both download paths write to a "temp" file in the app's external "app" folder
 * and rename it to the APK name on success, so an existing final file counts as a finished
 * download. The static isDownload flag is shared by both paths, so neither starts a new request
 * while it is set. updateNotification must only run after showUpdateDialog has set
 * mNotificationManager and mBuilder.
 */
package com.zennovex.peng.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.umeng.analytics.AnalyticsConfig;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.request.CheckUpdateRequest;
import com.zennovex.peng.bean.response.CheckUpdateResponse;
import com.zennovex.peng.utils.AppUtil;
import com.zennovex.peng.utils.ExampleUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.ToastUtil;

import java.io.File;

/**
 * 检查版本 下载版本
 */
public class VersionManager {
    /**
     * Notification manager, builder and broadcast manager stay null until the first download click
     * in showUpdateDialog creates them; updateNotification reads the first two.
     */
    public static NotificationManagerCompat mNotificationManager;
    public static NotificationCompat.Builder mBuilder;
    public static LocalBroadcastManager mLocalBroadcastManager;
    /**
     * True while a download runs: downLoadApp sets it in onStart, showUpdateDialog sets it on
     * click, and both clear it in onEnd.
     */
    public static boolean isDownload = false;
    /**
     * Time in milliseconds of the last notification progress refresh; it is static and never reset
     * between downloads, so a later download may refresh on its first progress callback.
     */
    public static long mLastTime;
    public static boolean isShowDialog = true;

    /**
     * 获取渠道名称，以便进行渠道统计
     */
    public static String getChannelName(Context ctx) {
        // A null context gives an empty string, while a failed package lookup leaves channelName
        // null, so callers can get either.
        if (ctx == null) {
            return "";
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is needed, otherwise applicationInfo.metaData is not filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    // Appending "" turns the value into text; an entry missing from the manifest
                    // meta-data becomes the string "null".
                    channelName = applicationInfo.metaData.get("575147ff67e58ef5a5000eaf") + "";
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * 检查版本更新
     */
    public static void checkUpdateFirst(final Context context) {
        // Installed version code, compared below against the server's value inside the callback.
        int versonCode = ExampleUtil.getVersionCode(context);
        String packageName = context.getPackageName();
        String channelName = AnalyticsConfig.getChannel(context);
        LogUtil.i("测试获取友盟渠道包名", channelName);
        // The request key joins package and channel, e.g. package "a.b" on channel "c" gives
        // "a.b_c_android".
        CheckUpdateRequest checkUpdateRequest = new CheckUpdateRequest(packageName + "_" + channelName + "_android");
        // The empty anonymous subclass body lets the library read CheckUpdateResponse from the
        // generic superclass and parse the JSON into it.
        JsonAbsRequest<CheckUpdateResponse> checkUpdateRequestJsonAbsRequest = new JsonAbsRequest<CheckUpdateResponse>("https://api.guideapp.example/api/app/upgrade", checkUpdateRequest) {
        };
        checkUpdateRequestJsonAbsRequest.setHttpListener(new HttpListener<CheckUpdateResponse>() {
            @Override
            public void onSuccess(CheckUpdateResponse checkUpdateResponse, Response<CheckUpdateResponse> response) {
                super.onSuccess(checkUpdateResponse, response);
                // Only error code "1" is acted on; any other code or a null body is ignored
                // without a message.
                if (checkUpdateResponse != null && checkUpdateResponse.getErrorCode().equals("1")) {
                    LogUtil.i("检查更新返回数据", checkUpdateResponse.toString());
                    CheckUpdateResponse.Result result = checkUpdateResponse.getResult();
                    if (null != result) {
                        // Example: server "12" against installed 11 offers an update; "11" or
                        // lower does nothing.
                        int serviceVersion = Integer.parseInt(result.getVersion_code());
                        // A newer build with is_force "1" opens the non-cancelable dialog.
                        // Otherwise the APK is downloaded quietly, only on Wi-Fi, and the install
                        // dialog appears only when a later downLoadApp call finds the renamed
                        // file.
                        if (serviceVersion > versonCode) {
                            //有更新
                            if (result.getIs_force().equals("1")) {
                                //强制更新
                                VersionManager.showUpdateDialog(context, result.getNote(), result.getUpgrade_url(), true);
                            } else {

                                if (NetUtils.isWifi(context)) {
                                    downLoadApp(context,result.getNote(),result.getUpgrade_url());
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, Response<CheckUpdateResponse> response) {
                super.onFailure(e, response);
                // Failures are handed to CHttpExceptionHandler with the same context.
                new CHttpExceptionHandler(context).handleException(e);
            }
        });
        // Runs asynchronously; the callbacks above fire later, so this method returns before any
        // result is known.
        LiteHttpUtils.getInstance().executeAsync(checkUpdateRequestJsonAbsRequest);
    }

    /**
     * 检查版本更新
     */
    public static void checkUpdate(final Context context, final boolean isfirst) {
        int versonCode = ExampleUtil.getVersionCode(context);
        String packageName = context.getPackageName();
        String channelName = AnalyticsConfig.getChannel(context);
        LogUtil.i("测试获取友盟渠道包名", channelName);
        CheckUpdateRequest checkUpdateRequest = new CheckUpdateRequest(packageName + "_" + channelName + "_android");
        JsonAbsRequest<CheckUpdateResponse> checkUpdateRequestJsonAbsRequest = new JsonAbsRequest<CheckUpdateResponse>("https://api.guideapp.example/api/app/upgrade", checkUpdateRequest) {
        };
        checkUpdateRequestJsonAbsRequest.setHttpListener(new HttpListener<CheckUpdateResponse>() {
            @Override
            public void onSuccess(CheckUpdateResponse checkUpdateResponse, Response<CheckUpdateResponse> response) {
                super.onSuccess(checkUpdateResponse, response);
                if (checkUpdateResponse != null && checkUpdateResponse.getErrorCode().equals("1")) {
                    LogUtil.i("检查更新返回数据", checkUpdateResponse.toString());
                    CheckUpdateResponse.Result result = checkUpdateResponse.getResult();
                    // The else branch also covers a null result, so a manual check reports the
                    // latest version in that case too.
                    if (null != result && Integer.parseInt(result.getVersion_code()) > versonCode) {
                        //有更新
                        if (NetUtils.isWifi(context) || !isfirst) {
                            VersionManager.showUpdateDialog(context, result.getNote(), result.getUpgrade_url(), false);
                        }
                    } else {
                        // Only a manual check tells the user no newer build exists.
                        if (!isfirst) {
                            ToastUtil.showShortToast(context, "已经是最新版本");
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, Response<CheckUpdateResponse> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(context).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(checkUpdateRequestJsonAbsRequest);
    }

    /**
     * 下载最新应用
     */
    public static void downLoadApp(final Context context, final String note, final String url) {

        // apkName keeps the leading slash, e.g. a URL ending in "/files/v2.apk" gives "/v2.apk",
        // so it is appended straight to the directory path.
        final int index = url.lastIndexOf("/");

        final String apkName = url.substring(index);
        LogUtil.i("apkName", apkName);

        // A file under the final name means an earlier download completed and was renamed, so the
        // install dialog is shown instead of downloading again.
        if (context.getExternalFilesDir("app").exists() && new File(context.getExternalFilesDir("app").getAbsolutePath() + apkName).exists()) {
            //有缓存文件
            File apkFile = new File(context.getExternalFilesDir("app").getAbsolutePath() + apkName);
            showInstallDialog(context, note, apkFile);
        } else {
            // Nothing happens while another download holds isDownload.
            if (!isDownload) {
                isShowDialog = true;
                // Writes to the name plus "temp", e.g. ".../app/v2.apktemp", so a half-finished
                // file never matches the cached-APK check.
                FileRequest fileRequest = new FileRequest(url, context.getExternalFilesDir("app").getAbsolutePath() + apkName + "temp");
                fileRequest.setHttpListener(new HttpListener<File>() {

                    @Override
                    public void onStart(AbstractRequest<File> request) {
                        super.onStart(request);
                        LogUtil.i("下载新版本", "开始下载");
                        isDownload = true;
                    }

                    @Override
                    public void onSuccess(File file, Response<File> response) {
                        super.onSuccess(file, response);
                        LogUtil.i("下载新版本", "下载成功");
                        // Renaming to the final name makes the file visible to the cached-file
                        // check above; no install prompt is shown here.
                        file.renameTo(new File(context.getExternalFilesDir("app").getAbsolutePath() + apkName));
                    }

                    @Override
                    public void onFailure(HttpException e, Response<File> response) {
                        super.onFailure(e, response);
                        new CHttpExceptionHandler(context).handleException(e);
                        LogUtil.i("下载新版本", "下载失败");
                    }

                    @Override
                    public void onEnd(Response<File> response) {
                        super.onEnd(response);
                        LogUtil.i("下载新版本", "下载结束");
                        // Cleared in onEnd so the flag is reset after both success and failure.
                        isDownload = false;

                    }

                    @Override
                    public void onLoading(AbstractRequest<File> request, long total, long len) {
                        super.onLoading(request, total, len);
                        LogUtil.i("下载新版本", "正在下载" + len);
                    }
                });
                LiteHttpUtils.getInstance().executeAsync(fileRequest);
            }
        }
    }

    /**
     * 显示安装对话框
     */
    public static void showInstallDialog(final Context context, String update_content, final File file) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.new_update_dialog, null);
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // A plain ColorDrawable has color 0, so the window background is transparent and only the
        // inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        TextView update_note = (TextView) layout.findViewById(R.id.tv_update_content);
        update_note.setText(update_content);

        Button updateButton = (Button) layout.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping update hands the file to AppUtil.installApp and then closes the dialog.
                AppUtil.installApp(context, file);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示更新提示框
     */
    public static void showUpdateDialog(final Context context, String update_content, final String url, Boolean forceUpdate) {

        // Same name derivation as downLoadApp, so both paths agree on where the cached APK lives.
        final int index = url.lastIndexOf("/");

        final String apkName = url.substring(index);
        LogUtil.i("apkName", apkName);

        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.new_update_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // A forced update swallows the back key and turns off cancel, so the user cannot close the
        // dialog.
        if (forceUpdate) {
            //强制更新
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Only events with repeat count 0 are consumed; repeats from a
                            // held-down back key return false.
                            if (event.getRepeatCount() == 0) {
                                return true;
                            }
                    }
                    return false;
                }
            });
            dialog.setCancelable(false);
        }


        TextView update_note = (TextView) layout.findViewById(R.id.tv_update_content);
        update_note.setText(update_content);

        // Final so the click listener can change its label.
        final Button updateButton = (Button) layout.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载
                if (new File(context.getExternalFilesDir("app").getAbsolutePath() + apkName).exists()) {
                    //存在文件
                    File apkFile = new File(context.getExternalFilesDir("app").getAbsolutePath() + apkName);
                    // An APK already downloaded is installed at once, with no new request.
                    AppUtil.installApp(context, apkFile);
                } else if (!isDownload) {
                    // Set here on click rather than in onStart, so a second tap while the request
                    // is being set up finds the flag already set.
                    isDownload = true;
                    updateButton.setText("正在下载...");
                    //通知栏的进度条
                    mNotificationManager = NotificationManagerCompat.from(SMaoApplication.getContext());
                    mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                    mBuilder = new android.support.v7.app.NotificationCompat.Builder(context);
                    // Progress starts indeterminate (max 100, indeterminate true) until the first
                    // throttled update.
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("全球景点讲解")
                            .setContentText("境外景点讲解神器")
                            .setProgress(100, 0, true)
                            .setTicker("开始下载： 全球景点讲解");
                    // Posts the notification at once with the starting ticker.
                    updateNotification();
                    FileRequest fileRequest = new FileRequest(url, context.getExternalFilesDir("app").getAbsolutePath() + apkName + "temp");
                    fileRequest.setHttpListener(new HttpListener<File>(true, true, false) {
                        @Override
                        public void onLoading(AbstractRequest<File> request, long total, long len) {
                            super.onLoading(request, total, len);
                            // The first callback only stamps the time, so the earliest refresh
                            // comes 500 ms after progress reporting begins.
                            if (mLastTime == 0) {
                                mLastTime = System.currentTimeMillis();
                            }
                            // 最多每500毫秒刷新一次通知栏进度
                            long time = System.currentTimeMillis();
                            if ((time - mLastTime) > 500) {
                                mBuilder.setContentText("正在下载...");
                                // Percent done, e.g. 3,000,000 of 12,000,000 bytes gives 25;
                                // multiplying before dividing keeps the long arithmetic from
                                // truncating to 0.
                                mBuilder.setProgress(100, (int) (len * 100 / total), false);
                                updateNotification();

                                mLastTime = time;
                            }
                        }

                        @Override
                        public void onSuccess(File file, Response<File> response) {
                            super.onSuccess(file, response);
                            mBuilder.setContentText("下载完成");
                            // Max 0 with indeterminate false removes the progress bar from the
                            // notification.
                            mBuilder.setProgress(0, 0, false);
                            mBuilder.setTicker("全球景点讲解下载完成");
                            updateNotification();
                            File apkFile = new File(context.getExternalFilesDir("app").getAbsolutePath() + apkName);
                            // If renaming fails, the temp file is installed instead; a successful
                            // rename also lets later clicks find the cached APK.
                            AppUtil.installApp(context, file.renameTo(apkFile) ? apkFile : file);

                        }

                        @Override
                        public void onFailure(HttpException e, Response<File> response) {
                            super.onFailure(e, response);
                            // The temp file is left behind and isDownload is reset in onEnd, so a
                            // later tap retries the download.
                            new CHttpExceptionHandler(context).handleException(e);
                        }

                        @Override
                        public void onEnd(Response<File> response) {
                            super.onEnd(response);
                            // Runs after success or failure, reopening the click path for a new
                            // download.
                            isDownload = false;
                        }
                    });
                    LiteHttpUtils.getInstance().executeAsync(fileRequest);
                }
            }
        });

    }

    /**
     * The fixed id 1001 makes each call replace the one download notification rather than add a
     * new one; mBuilder and mNotificationManager must already be set.
     */
    public static void updateNotification() {
        int id = 1001;
        mNotificationManager.notify(id, mBuilder.build());
    }
}
