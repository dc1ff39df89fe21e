/*
 * Mutable record of one scenic area's offline package download, kept by a DAO and updated as the
 * download runs. It identifies the area by scenic, city and country ids plus a version number,
 * names the source and the storage location, and tracks byte progress, status and any error
 * message. Every field has a plain getter and setter with no validation.
 */
package com.zennovex.peng.bean.db;

import java.io.Serializable;

/**
 * 离线包下载记录（db.ScenicZipDao 保存）。downloadStatus 取值见 download.core.DownloadManager，6 为下载完成
 */
public class ScenicZipInfo implements Serializable {
    private int scenicId;
    private int cityId;
    private int countryId;
    private int versionId;
    private String scenicName;
    private String url;
    private String folder;
    private String fileName;
    /**
     * Total size in bytes; paired with loadedFileLength it can give progress, e.g. 2,500,000 of
     * 10,000,000 bytes is 25 percent. Both are long, so sizes above 2 GB do not overflow.
     */
    private long originalFileLength;
    private long loadedFileLength;
    /**
     * Defaults to 0 on a new instance until setDownloadStatus is called.
     */
    private int downloadStatus;
    private String errorMsg;
    /**
     * Selection flag that starts as false; its getter is isChecked and its setter is setIsChecked.
     */
    private boolean isChecked;

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getOriginalFileLength() {
        return originalFileLength;
    }

    public void setOriginalFileLength(long originalFileLength) {
        this.originalFileLength = originalFileLength;
    }

    public long getLoadedFileLength() {
        return loadedFileLength;
    }

    public void setLoadedFileLength(long loadedFileLength) {
        this.loadedFileLength = loadedFileLength;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
