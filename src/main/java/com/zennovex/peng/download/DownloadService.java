/*
 * Runs as an Android service that turns start intents into calls on the shared DownloadManager and
 * hands that same manager to bound clients through TaskManager. onCreate fetches the manager,
 * builds a floating confirm dialog, registers a connectivity receiver and subscribes to EventBus,
 * and onDestroy pauses running tasks and undoes both registrations. When a network returns while
 * the manager holds failed tasks in its auto-paused set, the receiver resumes them at once on
 * Wi-Fi or asks through the dialog otherwise. Confirming resumes them, and cancelling or
 * dismissing clears that set. Completion events come back through onEventMainThread, which shows a
 * toast and posts a refresh event.
 */
package com.zennovex.peng.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.view.WindowManager;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.download.core.DownloadEvent;
import com.zennovex.peng.download.core.DownloadManager;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.widget.CustomToast;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;

import de.greenrobot.event.EventBus;

public class DownloadService extends Service implements CustomAlertDialog.AlertDialogClickListener {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Key for the serialized ScenicZipInfo on a start intent; onStartCommand reads it for every
     * action, but only download, pause and cancel use it.
     */
    public static final String EXTRA_APP_INFO = "extra_app_info";

    public static final String EXTRA_TAG = "extra_tag";

    /**
     * Actions that onStartCommand dispatches on; each maps to one manager call, except
     * ACTION_DELETE_ALL, which also removes files.
     */
    public static final String ACTION_DOWNLOAD = "com.sanmao.tailandtong:action_download";

    public static final String ACTION_PAUSE = "com.sanmao.tailandtong:action_pause";

    public static final String ACTION_CANCEL = "com.sanmao.tailandtong:action_cancel";

    public static final String ACTION_PAUSE_ALL = "com.sanmao.tailandtong:action_pause_all";

    public static final String ACTION_CANCEL_ALL = "com.sanmao.tailandtong:action_cancel_all";

    public static final String ACTION_DELETE_ALL = "com.sanmao.tailandtong:action_delete_all";
    /**
     * Same singleton that DownloadManager.getInstance() returns everywhere, so tasks started by
     * intent are the ones bound clients see through TaskManager.
     */
    private DownloadManager mDownloadManager;
    private MyReceiver receiver;
    /**
     * Built once in onCreate and reused for each reconnection on a non-Wi-Fi network.
     */
    private CustomAlertDialog customAlertDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance does not call init, and download() relies on init(Context) having run, since
        // only init creates the executor and the DAO.
        mDownloadManager = DownloadManager.getInstance();

        //网络变化的对话框提示
        customAlertDialog = new CustomAlertDialog(this, getResources().getDisplayMetrics());
        customAlertDialog.setAlertContentText(R.string.can_be_continue_without_wifi);
        customAlertDialog.setConfirmText(R.string.confirm);
        customAlertDialog.setCancelText(R.string.cancel);
        customAlertDialog.setAlertDialogClickListener(this);
        // TYPE_TOAST lets the dialog show from a Service, which has no activity window of its own.
        customAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        // Any dismissal drops the auto-paused set, so later network changes stop prompting for
        // those tasks.
        customAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mDownloadManager.clearAutoPausedTasks();
            }
        });


        receiver = new MyReceiver();
        // CONNECTIVITY_ACTION fires on each network change, including loss; the receiver itself
        // checks for a connected network.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(receiver, filter);


        // Registers onEventMainThread for DownloadEvent posts; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A null intent, as after a sticky restart, is ignored.
        if (intent != null) {
            String action = intent.getAction();
            ScenicZipInfo info = (ScenicZipInfo) intent.getSerializableExtra(EXTRA_APP_INFO);

            // Actions not listed fall through with no effect.
            switch (action)
            {
                case ACTION_DOWNLOAD:
                    download(info);
                    break;

                case ACTION_PAUSE:
                    pause(info);
                    break;

                case ACTION_CANCEL:
                    cancel(info);
                    break;

                case ACTION_PAUSE_ALL:
                    pauseAll();
                    break;

                case ACTION_CANCEL_ALL:
                    cancelAll();
                    break;

                // Running tasks are told to cancel before their files are deleted on a background
                // thread.
                case ACTION_DELETE_ALL:
                    cancelAll();
                    deleteAllLoadedFiles();
                    break;
            }
        }

        // Super returns a sticky mode, so the system may restart the service with a null intent,
        // which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new TaskManager, but every one of them returns the same manager.
        return new TaskManager();
    }


    @Override
    public void clickConfirm() {
        resumeAutoPausedTasks();
    }

    @Override
    public void clickCancel() {
        mDownloadManager.clearAutoPausedTasks();
        customAlertDialog.dismiss();
    }

    private void download(ScenicZipInfo ScenicZipInfo) {
        mDownloadManager.download(ScenicZipInfo);
    }

    private void pause(ScenicZipInfo ScenicZipInfo) {
        mDownloadManager.pause(ScenicZipInfo);
    }

    /**
     * Cancel is keyed by URL only, while download and pause pass the whole info.
     */
    private void cancel(ScenicZipInfo ScenicZipInfo) {
        mDownloadManager.cancel(ScenicZipInfo.getUrl());
    }

    private void pauseAll() {
        mDownloadManager.pauseAll();
    }

    private void cancelAll() {
        mDownloadManager.cancelAll();
    }

    private void resumeAutoPausedTasks() {
        mDownloadManager.resumeAutoPausedTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 暂停所有还在下载的任务
        mDownloadManager.pauseAll();
        // Both unregistrations mirror the registrations in onCreate; skipping either would leave
        // this destroyed service registered.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除所有的景区下载相关文件，包括压缩包和解压后的文件夹
     */
    private void deleteAllLoadedFiles() {
        // Deletion runs off the main thread, so the method returns before the files are gone.
        new Thread() {
            @Override
            public void run() {
                FileUtil.delete(getExternalFilesDir("scenics"));
            }
        }.start();
    }

    /**
     * 下载完成时弹出提示，并通知刷新
     */
    public void onEventMainThread(DownloadEvent event) {
        // Status 6 is what onDownloadCompleted posts; all other statuses are ignored here.
        if (event.getStatus() == 6) {
            CustomToast.MakeText(DownloadService.this, event.getScenicName() + "下载完成", false).show();
            EventBus.getDefault().post(new IsWeixinPay(true));
        }
    }

    /**
     * Binder for bound clients; it exposes only the manager, so clients call DownloadManager
     * directly instead of sending intents.
     */
    public class TaskManager extends Binder {
        public DownloadManager getDownloadManager() {
            return mDownloadManager;
        }
    }


    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.i("dltrace", "网络变化：" + NetUtils.isConnected(DownloadService.this));
            LogUtil.i("dltrace", "wifi网络变化：" + NetUtils.isWifi(DownloadService.this));
            // isDownloading() is true only when the auto-paused map is non-empty, not when tasks
            // are running.
            LogUtil.i("dltrace", "暂停任务集合：" + mDownloadManager.isDownloading());

            // Example: a task fails when the signal drops and lands in the auto-paused map;
            // reconnecting on mobile data then shows the dialog, while reconnecting on Wi-Fi
            // resumes the task silently. A disconnect is only logged.
            if (mDownloadManager.isDownloading() && NetUtils.isConnected(DownloadService.this)) {
                //非WiFi时弹出悬浮对话框，WiFi时直接恢复
                if (!NetUtils.isWifi(DownloadService.this)) {
                    customAlertDialog.show();
                } else {
                    //恢复下载
                    resumeAutoPausedTasks();
                }
            }
        }
    }
}
