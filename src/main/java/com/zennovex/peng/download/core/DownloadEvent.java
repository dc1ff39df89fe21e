/*
 * Describes one download state change, posted as an event. It carries the scenic, city and country
 * ids, a status code, a progress value, the url, the scenic name, an error message and the bytes
 * loaded so far. Every field has a setter, so the sender fills in an instance field by field
 * before posting it.
 */
package com.zennovex.peng.download.core;

/**
 * 下载状态事件（EventBus）。status：1 开始，2 下载中，3 暂停/取消，4 解压中，6 完成，7 失败
 */
public class DownloadEvent {

    /** 景区id */
    private int id;
    /** 城市id */
    private int pid;
    /** 国家id */
    private int cid;
    /**
     * Holds one of the listed codes; code 3 stands for both paused and cancelled, so status alone
     * cannot tell those two apart.
     */
    private int status;
    private int progress;
    private String url;
    private String scenicName;
    /**
     * Only meaningful alongside the failed status (7); other states can leave it null.
     */
    private String errorMsg;
    /**
     * A long, so byte counts beyond the int range still fit.
     */
    private long loadedFileLenght;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLoadedFileLenght(long loadedFileLenght) {
        this.loadedFileLenght = loadedFileLenght;
    }
}
