/*
 * Describes one scenic-area offline package from the server, plus client-side fields for download
 * state. The download address is made by plain string concatenation of zpiHost and dataUrl, so any
 * separator between them has to come from the values themselves. status, progress and isChecked
 * are the only fields with setters; the rest stay as parsed.
 */
package com.zennovex.peng.bean.response;

/**
 * 景区离线数据包；下载地址为 zpiHost + dataUrl，zipSize 为字节数。
 * status、progress、isChecked 由客户端设置（status 与 ScenicZipInfo.downloadStatus 取值相同）
 */
public class ScenicZip {
    private int scenicId;
    private int cityId;
    private String scenicName;
    /**
     * Kept with the package data so a package can be matched against a specific data version.
     */
    private int versionId;
    private String zpiHost;
    private String dataUrl;
    /**
     * An int, so the largest size it can hold is 2147483647 bytes, just under 2 GiB.
     */
    private int zipSize;
    private int status;
    /**
     * Set by the client while a download runs.
     */
    private int progress;
    private boolean isChecked;

    public int getScenicId() {
        return scenicId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getZpiHost() {
        return zpiHost;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public int getZipSize() {
        return zipSize;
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

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Named setIsChecked while the getter is isChecked(), so code relying on bean naming
     * conventions will not pair the two.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
