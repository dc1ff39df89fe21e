/*
 * Keeps a registry of download tasks, keyed by the decimal string of each URL's hashCode, runs
 * them on a fixed thread pool, and turns their callbacks into DownloadEvent posts on EventBus.
 * init must run before download, because only init sets the context, DAO and executor.
 * mDownloaderMap holds the active tasks. onDownloadFailed moves a task into
 * autoPauseDownloaderMap, and resumeAutoPausedTasks moves it back and resubmits it. download also
 * syncs the database row, and when the stored version differs it deletes the old archive and its
 * extracted folder first. The completion, pause, cancel and failure callbacks each drop the task
 * from the active map before posting.
 */
package com.zennovex.peng.download.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.db.ScenicZipDao;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 真正的下载数据全部交给DownloadTask 处理
 */

public class DownloadManager implements DownloadTask.OnDownloadListener {

    public static final String TAG = DownloadManager.class.getSimpleName();

    private static DownloadManager sDownloadManager;

    private DownloadConfiguration mConfig;

    private ExecutorService mExecutorService;

    //以URL的哈希值为键存放下载任务
    private Map<String,DownloadTask> mDownloaderMap = new LinkedHashMap<String, DownloadTask>();

    /**
     * Holds the tasks that onDownloadFailed moves here, under the same keys; insertion order is
     * kept, so they are resumed in the order they failed.
     */
    private Map<String, DownloadTask> autoPauseDownloaderMap=new LinkedHashMap<String, DownloadTask>();

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static DownloadManager getInstance() {
        if (sDownloadManager == null) {
            synchronized (DownloadManager.class) {
                sDownloadManager = new DownloadManager();
            }
        }
        return sDownloadManager;
    }

    /**
     * True when any failed task is waiting to be resumed; it does not reflect downloads that are
     * running.
     */
    public boolean isDownloading(){
        return autoPauseDownloaderMap.size()>0 ;
    }

    private DownloadManager() {

    }

    private Context context;
    private ScenicZipDao scenicZipDao;
    public void init(Context context) {
        init(context, new DownloadConfiguration());
    }

    public void init(Context context, @NonNull DownloadConfiguration config) {
        //下载任务需要上下文
        this.context=context;
        // Only a thread count above the maximum is rejected; equal values are accepted.
        if (config.getThreadNum() > config.getMaxThreadNum()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        }
        mConfig = config;
        scenicZipDao=new ScenicZipDao(context);
        // Pool size is the maximum thread count, so at most that many tasks run at once and later
        // ones wait in the executor queue.
        mExecutorService = Executors.newFixedThreadPool(mConfig.getMaxThreadNum());
    }

    /**
     * 根据参数--启动一个下载任务
     * @param scenicZipInfo
     */
    public void download(ScenicZipInfo scenicZipInfo) {
        //添加任务
        scenicZipInfo.setDownloadStatus(1);

        // Same formula as createKey: a URL whose hashCode is -12345 is stored under "-12345".
        String key = String.valueOf(scenicZipInfo.getUrl().hashCode());

        // A manual start removes the task from the auto-paused map, so a later reconnect does not
        // submit it a second time.
        if (autoPauseDownloaderMap.containsKey(key)) {
            autoPauseDownloaderMap.remove(key);
        }
        // When the key is already active, no new task is created, but the status-1 event below is
        // still posted.
        if (!mDownloaderMap.containsKey(key)) {
            //获取数据库是否已经存在等操作
            List<ScenicZipInfo> scenicZipInfos = scenicZipDao.query(scenicZipInfo.getUrl());
            // No stored row means a first download, so the info is inserted as it is.
            if (scenicZipInfos != null && scenicZipInfos.size()<1){

                    scenicZipDao.add(scenicZipInfo);

            }else if (scenicZipInfos.get(0).getVersionId()!=scenicZipInfo.getVersionId()){
                //版本不同时，先删除数据库中的景区，再重新插入
                scenicZipDao.delete(scenicZipInfo.getUrl());
                scenicZipDao.add(scenicZipInfo);
                //先删景区压缩包，再删景区文件夹
                File file=new File(scenicZipInfo.getFolder()+"/"+scenicZipInfo.getFileName());
                if (file.exists()){
                    file.delete();
                }
                String fileName = scenicZipInfo.getFileName();
                // Strips the last extension to get the extracted folder name: "park.zip" gives
                // "park", and a name with no dot is used whole.
                int dotIndex = fileName.lastIndexOf(".");
                File folder=new File(scenicZipInfo.getFolder()+"/scenic/"+fileName.substring(0, dotIndex < 0 ? fileName.length() : dotIndex));
                if (folder.exists()){
                    FileUtil.delete(folder);
                }
            }
            // The task gets the DAO and this manager as its listener, so its progress and end
            // callbacks arrive at the methods below.
            DownloadTask downloadTask = new DownloadTask(context,scenicZipInfo,scenicZipDao, this);

            // The task is registered before execute, so a callback that arrives at once finds its
            // key in the map.
            mDownloaderMap.put(key, downloadTask);
            // 开始下载
            mExecutorService.execute(downloadTask);
        }
          DownloadEvent event = new DownloadEvent();
            event.setId(scenicZipInfo.getScenicId());
            event.setUrl(scenicZipInfo.getUrl());
            event.setCid(scenicZipInfo.getCountryId());
            event.setPid(scenicZipInfo.getCityId());
            event.setStatus(1);
        EventBus.getDefault().post(event);
    }

    /**
     * 停止下载任务
     * @param scenicZipInfo
     */
    public void pause(ScenicZipInfo scenicZipInfo) {
        // A running task is asked to pause. A task not currently downloading is cancelled
        // silently, its row is deleted, and the paused event is posted from here instead.
        String key = String.valueOf(scenicZipInfo.getUrl().hashCode());
        if (mDownloaderMap.containsKey(key)) {
            DownloadTask downloader = mDownloaderMap.get(key);
            if (downloader != null) {
                if(downloader.isDownloading()){
                    downloader.pause();
                }else{
                    downloader.cancelSilence();
                    scenicZipDao.delete(scenicZipInfo.getUrl());
                    onDownloadPaused(scenicZipInfo);
                }
            }
            // The key is removed in both cases, so a later download() builds a fresh task.
            mDownloaderMap.remove(key);
        }
    }

    /**
     * 取消任务，并且删除景区
     * @param url
     */
    public void cancel(String url) {
        // With an active task, cancelling is left to that task. With none, only the database row
        // is deleted, which is also the path for auto-paused and finished downloads.
        String key = createKey(url);
        if (mDownloaderMap.containsKey(key)) {
            DownloadTask downloader = mDownloaderMap.get(key);
            if (downloader != null) {
                //正在下载任务，
                downloader.cancel();
            } else {
                //删除任务和数据库记录
                downloader.cancelSilence();
                scenicZipDao.delete(url);
                onDownloadCanceled(downloader.scenicZipInfo);
            }
            mDownloaderMap.remove(key);
        }else {

            scenicZipDao.delete(url);

        }
    }

    /**
     * Only tasks reporting isDownloading are paused; entries are not removed here, and tasks still
     * queued in the executor remain submitted.
     */
    public void pauseAll() {
        Iterator<Map.Entry<String, DownloadTask>> iterator = mDownloaderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadTask> entry = iterator.next();
            DownloadTask downloader = entry.getValue();
            if (downloader != null) {
                if(downloader.isDownloading()){
                    downloader.pause();
                }
            }
        }
    }

    /**
     * Like pauseAll, it skips tasks that are not downloading and removes no entries itself.
     */
    public void cancelAll() {
        Iterator<Map.Entry<String, DownloadTask>> iterator = mDownloaderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadTask> entry = iterator.next();
            DownloadTask downloader = entry.getValue();
            if (downloader != null) {
                if(downloader.isDownloading())
                    downloader.cancel();
            }
        }
    }

    /**
     * 恢复下载任务
     */
    public void resumeAutoPausedTasks() {
        // The same DownloadTask objects are put back under their original keys and resubmitted.
        for (Map.Entry<String, DownloadTask> stringDownloadTaskEntry : autoPauseDownloaderMap.entrySet()) {
            mDownloaderMap.put(stringDownloadTaskEntry.getKey(), stringDownloadTaskEntry.getValue());
            mExecutorService.execute(stringDownloadTaskEntry.getValue());
        }
        // The map is cleared after the loop, not during it, so it is never modified while being
        // iterated.
        autoPauseDownloaderMap.clear();
    }

    /**清除自动暂停的任务集合*/
    public void clearAutoPausedTasks(){
        // DownloadService calls this when the resume prompt is declined or dismissed.
        autoPauseDownloaderMap.clear();
    }

    /**
     * Gives the same key as the inline hashCode expressions elsewhere, but rejects a null URL with
     * an explicit exception.
     */
    private static String createKey(String url) {
        if (url == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        return String.valueOf(url.hashCode());
    }

    @Override
    public void onDownloadProgress(ScenicZipInfo scenicZipInfo) {
        DownloadEvent event = new DownloadEvent();

        event.setId(scenicZipInfo.getScenicId());
        event.setUrl(scenicZipInfo.getUrl());
        event.setPid(scenicZipInfo.getCityId());
        event.setCid(scenicZipInfo.getCountryId());
        event.setLoadedFileLenght(scenicZipInfo.getLoadedFileLength());
        // Percent is computed in long arithmetic so large files do not overflow int: 512 of 2048
        // bytes gives 512*100/2048 = 25.
        event.setProgress((int) (scenicZipInfo.getLoadedFileLength()*100L/scenicZipInfo.getOriginalFileLength()));
        event.setStatus(2);

        EventBus.getDefault().post(event);
    }

    @Override
    public void onDownloadCompleted(ScenicZipInfo scenicZipInfo) {

        LogUtil.i("dltrace","下载完成");

        String key = String.valueOf(scenicZipInfo.getUrl().hashCode());

        // Dropping the finished task makes hasTask return false, and a later download() starts
        // fresh.
        if (mDownloaderMap.containsKey(key)) {
            mDownloaderMap.remove(key);
        }


        DownloadEvent event = new DownloadEvent();
        event.setScenicName(scenicZipInfo.getScenicName());
        event.setId(scenicZipInfo.getScenicId());
        event.setUrl(scenicZipInfo.getUrl());
        event.setPid(scenicZipInfo.getCityId());
        event.setCid(scenicZipInfo.getCountryId());
        event.setProgress(100);
        event.setLoadedFileLenght(scenicZipInfo.getLoadedFileLength());
        // Status 6 is what DownloadService waits for before showing its completion toast.
        event.setStatus(6);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDownloadPaused(ScenicZipInfo scenicZipInfo) {

        LogUtil.i("dltrace","下载暂停");
        String key = String.valueOf(scenicZipInfo.getUrl().hashCode());
        if (mDownloaderMap.containsKey(key)) {
            mDownloaderMap.remove(key);
        }
        DownloadEvent event = new DownloadEvent();
        event.setId(scenicZipInfo.getScenicId());
        event.setUrl(scenicZipInfo.getUrl());
        event.setCid(scenicZipInfo.getCountryId());
        event.setPid(scenicZipInfo.getCityId());
        event.setLoadedFileLenght(scenicZipInfo.getLoadedFileLength());
        // A zero or unknown total reports 0% instead of dividing.
        event.setProgress(scenicZipInfo.getOriginalFileLength() > 0 ? (int) (scenicZipInfo.getLoadedFileLength()*100L/scenicZipInfo.getOriginalFileLength()) : 0);
        // Pause, cancel and failure codes 1 and 2 all post status 3, so the status alone does not
        // tell them apart.
        event.setStatus(3);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDownloadCanceled(ScenicZipInfo scenicZipInfo) {
        LogUtil.i("dltrace","下载取消");

        String key = String.valueOf(scenicZipInfo.getUrl().hashCode());
        if (mDownloaderMap.containsKey(key)) {
            mDownloaderMap.remove(key);
        }
        DownloadEvent event = new DownloadEvent();
        event.setId(scenicZipInfo.getScenicId());
        event.setUrl(scenicZipInfo.getUrl());
        event.setCid(scenicZipInfo.getCountryId());
        event.setPid(scenicZipInfo.getCityId());
        // Unlike pause, the cancel event carries no progress or loaded length.
        event.setStatus(3);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDownloadFailed(int handleCode, ScenicZipInfo scenicZipInfo) {
        LogUtil.i("dltrace","下载失败:"+scenicZipInfo.getErrorMsg());

        //失败的任务移入自动暂停集合，网络恢复后可继续
        String key = String.valueOf(scenicZipInfo.getUrl().hashCode());
        if (mDownloaderMap.containsKey(key)) {
            // The task is moved, not dropped, which makes isDownloading() true and arms the
            // reconnect prompt in DownloadService.
            autoPauseDownloaderMap.put(key, mDownloaderMap.remove(key));
        }
        DownloadEvent event = new DownloadEvent();
        event.setId(scenicZipInfo.getScenicId());
        event.setUrl(scenicZipInfo.getUrl());
        event.setPid(scenicZipInfo.getCityId());
        event.setCid(scenicZipInfo.getCountryId());
        event.setLoadedFileLenght(scenicZipInfo.getLoadedFileLength());
        event.setProgress(scenicZipInfo.getOriginalFileLength() > 0 ? (int) (scenicZipInfo.getLoadedFileLength()*100L/scenicZipInfo.getOriginalFileLength()) : 0);
        // handleCode 1 or 2 gives status 3; every other code, including unknown ones, gives status
        // 7.
        switch(handleCode){
            case 1 : event.setStatus(3);
                break;
            case 2 : event.setStatus(3);
                break;
            case 3 : event.setStatus(7);
                break;
            case 4 : event.setStatus(7);
                break;
            case 5 : event.setStatus(7);
                break;
            case 6 : event.setStatus(7);
                break;
            case 7 : event.setStatus(7);
                break;
            default : event.setStatus(7);
        }
        // Only failure events carry the task's error message.
        event.setErrorMsg(scenicZipInfo.getErrorMsg());

        EventBus.getDefault().post(event);
    }

    @Override
    public void onUnZip(ScenicZipInfo scenicZipInfo) {
        LogUtil.i("dltrace","正在解压");
        DownloadEvent event = new DownloadEvent();
        event.setId(scenicZipInfo.getScenicId());
        event.setUrl(scenicZipInfo.getUrl());
        event.setCid(scenicZipInfo.getCountryId());
        event.setPid(scenicZipInfo.getCityId());
        // Unzipping is reported at full progress with status 4; neither map changes, so the task
        // stays active until onDownloadCompleted.
        event.setProgress(100);
        event.setStatus(4);
        EventBus.getDefault().post(event);
    }

    /**
     * Takes a URL and checks only the active map, so a failed task waiting in the auto-paused map
     * returns false.
     */
    public boolean hasTask(String tag) {
        return mDownloaderMap.containsKey(String.valueOf(tag.hashCode()));
    }




}
