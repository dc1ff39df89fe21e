/*
 * Downloads one package on a worker thread, resuming any partial file with an HTTP Range request,
 * then unzips it and reports each stage to the listener through the main-thread handler. Other
 * threads steer the worker only through the volatile command field. The read loop polls it between
 * chunks, and run inspects it once download returns. cancel and run lock on the task so that only
 * one side performs the cleanup. Every status change is saved to ScenicZipDao through the shared
 * scenicZipInfo object, which the listener also receives.
 */
package com.zennovex.peng.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.db.ScenicZipDao;
import com.zennovex.peng.download.zip.ZipUtil;
import com.zennovex.peng.utils.FileUtil;

import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 下载一个景区离线包：断点续传到 folder/fileName，完成后解压到 folder/scenic/{scenicId}/ 并删除压缩包。
 * 数据库中的 downloadStatus：1 等待，2 下载中，3 暂停，4 解压中，6 完成，7 失败。回调都在主线程。
 */
public class DownloadTask implements Runnable {

    /** 网络中断，按暂停显示，网络恢复后自动继续 */
    public static final int ERROR_NETWORK = 1;
    /** 连接或读取超时，同上 */
    public static final int ERROR_TIMEOUT = 2;
    /** 服务器返回错误 */
    public static final int ERROR_SERVER = 3;
    /** 解压失败 */
    public static final int ERROR_UNZIP = 4;

    /**
     * Set by other threads; any value other than CMD_NONE makes the read loop stop at its next
     * chunk.
     */
    private static final int CMD_NONE = 0;
    private static final int CMD_PAUSE = 1;
    private static final int CMD_CANCEL = 2;
    private static final int CMD_SILENCE = 3;

    /**
     * Message kinds for notifyListener; any value its switch does not match, ON_FAILED included,
     * reaches onDownloadFailed.
     */
    private static final int ON_PROGRESS = 0;
    private static final int ON_PAUSED = 1;
    private static final int ON_CANCELED = 2;
    private static final int ON_UNZIP = 3;
    private static final int ON_COMPLETED = 4;
    private static final int ON_FAILED = 5;

    /**
     * The worker thread changes this object while the listener reads it on the main thread, so a
     * callback sees the values present when it runs, not a snapshot from when it was posted.
     */
    ScenicZipInfo scenicZipInfo;
    private ScenicZipDao scenicZipDao;
    private OnDownloadListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because pause, cancel and isDownloading are called from threads other than the one
     * running run.
     */
    private volatile boolean downloading;
    private volatile int command = CMD_NONE;

    public DownloadTask(Context context, ScenicZipInfo scenicZipInfo, ScenicZipDao scenicZipDao, OnDownloadListener listener) {
        this.scenicZipInfo = scenicZipInfo;
        this.scenicZipDao = scenicZipDao;
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void pause() {
        command = CMD_PAUSE;
    }

    /**
     * 取消并删除已下载的文件和记录；还未开始的任务立即取消
     */
    public void cancel() {
        // Together with the lock in run, this decides who cleans up. If run has already set
        // downloading, the worker sees CMD_CANCEL and deletes the file itself. Otherwise run will
        // see the command and exit, so the deletion and callback happen here on the caller's
        // thread.
        synchronized (this) {
            command = CMD_CANCEL;
            if (downloading) {
                return;
            }
        }
        deleteDownload();
        notifyListener(ON_CANCELED, 0);
    }

    /**
     * 不再执行，也不回调
     */
    public void cancelSilence() {
        command = CMD_SILENCE;
    }

    @Override
    public void run() {
        // A task paused, cancelled or silenced before it starts never downloads, and no callback
        // is sent for a pause or a silence.
        synchronized (this) {
            if (command != CMD_NONE) {
                return;
            }
            downloading = true;
        }
        File file = new File(scenicZipInfo.getFolder(), scenicZipInfo.getFileName());
        try {
            // download returns true only when the file is complete and no command arrived. The
            // unzipping status is stored before extraction begins.
            if (download(file)) {
                scenicZipInfo.setDownloadStatus(4);
                scenicZipDao.add(scenicZipInfo);
                notifyListener(ON_UNZIP, 0);
                String destDir = scenicZipInfo.getFolder() + "/scenic/" + scenicZipInfo.getScenicId();
                // 删除旧版本的数据（包括已解出的 secret 文件夹）后再解压
                FileUtil.delete(new File(destDir));
                ZipUtil.unzip(file.getAbsolutePath(), destDir, null);
                file.delete();
                // Commands do not interrupt extraction, so a cancel that arrives during it is
                // handled only here, after the archive is already removed. A pause in that window
                // is not checked, and the package still completes.
                if (command == CMD_CANCEL) {
                    FileUtil.delete(new File(destDir));
                    deleteDownload();
                    notifyListener(ON_CANCELED, 0);
                    return;
                }
                scenicZipInfo.setDownloadStatus(6);
                scenicZipDao.add(scenicZipInfo);
                notifyListener(ON_COMPLETED, 0);
            } else if (command == CMD_PAUSE) {
                scenicZipInfo.setDownloadStatus(3);
                scenicZipDao.add(scenicZipInfo);
                notifyListener(ON_PAUSED, 0);
            } else if (command == CMD_CANCEL) {
                deleteDownload();
                notifyListener(ON_CANCELED, 0);
            }
        } catch (SocketTimeoutException e) {
            fail(ERROR_TIMEOUT, e.toString());
        } catch (IOException e) {
            fail(ERROR_NETWORK, e.toString());
        } catch (ZipException e) {
            fail(ERROR_UNZIP, e.toString());
        } finally {
            // Cleared in finally so that isDownloading becomes false on every exit path, including
            // exceptions.
            downloading = false;
        }
    }

    /**
     * 下载到 file，已有部分时用 Range 续传
     *
     * @return true 文件已完整；false 被暂停/取消/服务器错误而中止
     */
    private boolean download(File file) throws IOException {
        // An existing file's length is the resume offset. For example, 1048576 bytes already on
        // disk sends "bytes=1048576-".
        file.getParentFile().mkdirs();
        long loaded = file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(scenicZipInfo.getUrl()).openConnection();
        conn.setRequestMethod(Constants.HTTP.GET);
        conn.setConnectTimeout(Constants.HTTP.CONNECT_TIME_OUT);
        conn.setReadTimeout(Constants.HTTP.READ_TIME_OUT);
        if (loaded > 0) {
            conn.setRequestProperty("Range", "bytes=" + loaded + "-");
        }
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            // A 416 with nothing on disk is not treated as finished and falls through to the
            // server-error branch.
            if (code == 416 && loaded > 0) {
                // 请求的起点已在文件末尾：之前已下载完整
                return true;
            }
            // 200 means the server ignored Range and is sending the whole file, so writing
            // restarts at 0. 206 appends at the old offset. Any other code is recorded by fail,
            // which saves and reports the error before false is returned.
            if (code == HttpURLConnection.HTTP_OK) {
                loaded = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                fail(ERROR_SERVER, "HTTP " + code);
                return false;
            }
            out = new RandomAccessFile(file, "rw");
            // setLength truncates the file to the offset. This empties it for a 200 response and
            // changes nothing for 206, where the offset already equals the file length.
            out.setLength(loaded);
            out.seek(loaded);
            scenicZipInfo.setLoadedFileLength(loaded);
            scenicZipInfo.setDownloadStatus(2);
            // This is the only save of the downloading status. Inside the loop, loadedFileLength
            // changes only in memory until a later save in run or fail.
            scenicZipDao.add(scenicZipInfo);

            in = conn.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // The command is checked after a read but before the write, so the chunk just read
                // is dropped. The file length therefore always equals loaded, which keeps the next
                // Range offset exact.
                if (command != CMD_NONE) {
                    return false;
                }
                out.write(buffer, 0, len);
                loaded += len;
                scenicZipInfo.setLoadedFileLength(loaded);
                // Integer percent of the expected size, for example 512000 of 2048000 bytes gives
                // 25. The callback fires only when the percent changes, and Math.max prevents a
                // zero expected length from dividing by zero.
                int progress = (int) (loaded * 100L / Math.max(1L, scenicZipInfo.getOriginalFileLength()));
                if (progress != lastProgress) {
                    lastProgress = progress;
                    notifyListener(ON_PROGRESS, 0);
                }
            }
            // A command set after the final write still returns false, leaving a complete file
            // that the next run accepts through the 416 branch.
            return command == CMD_NONE;
        } finally {
            // Streams are closed and the connection released on every path, including early
            // returns and exceptions.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    private void fail(int handleCode, String errorMsg) {
        scenicZipInfo.setErrorMsg(errorMsg);
        // Network and timeout codes (1 and 2) store paused status 3; server and unzip errors store
        // failed status 7.
        scenicZipInfo.setDownloadStatus(handleCode <= ERROR_TIMEOUT ? 3 : 7);
        scenicZipDao.add(scenicZipInfo);
        notifyListener(ON_FAILED, handleCode);
    }

    private void deleteDownload() {
        // Removes the partial archive and the database row, which is keyed by URL.
        new File(scenicZipInfo.getFolder(), scenicZipInfo.getFileName()).delete();
        scenicZipDao.delete(scenicZipInfo.getUrl());
    }

    /**
     * 在主线程回调 listener
     */
    private void notifyListener(final int what, final int handleCode) {
        // Silence is checked when a message is posted, not when it is delivered, so messages
        // posted just before cancelSilence still reach the listener.
        if (command == CMD_SILENCE) {
            return;
        }
        // Callbacks run on the main looper in the order they were posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case ON_PROGRESS:
                        listener.onDownloadProgress(scenicZipInfo);
                        break;
                    case ON_PAUSED:
                        listener.onDownloadPaused(scenicZipInfo);
                        break;
                    case ON_CANCELED:
                        listener.onDownloadCanceled(scenicZipInfo);
                        break;
                    case ON_UNZIP:
                        listener.onUnZip(scenicZipInfo);
                        break;
                    case ON_COMPLETED:
                        listener.onDownloadCompleted(scenicZipInfo);
                        break;
                    default:
                        listener.onDownloadFailed(handleCode, scenicZipInfo);
                        break;
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadProgress(ScenicZipInfo scenicZipInfo);

        void onDownloadCompleted(ScenicZipInfo scenicZipInfo);

        void onDownloadPaused(ScenicZipInfo scenicZipInfo);

        void onDownloadCanceled(ScenicZipInfo scenicZipInfo);

        void onDownloadFailed(int handleCode, ScenicZipInfo scenicZipInfo);

        void onUnZip(ScenicZipInfo scenicZipInfo);
    }
}
