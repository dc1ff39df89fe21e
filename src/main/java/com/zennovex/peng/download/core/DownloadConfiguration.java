/*
 * Holds the downloader's thread settings. There are no setters, so the values are always one
 * thread per task and at most three tasks at once.
 */
package com.zennovex.peng.download.core;

/**
 * 下载配置：maxThreadNum 为同时下载的任务数（线程池大小），每个任务用 threadNum 个线程
 */
public class DownloadConfiguration {

    private int threadNum = 1;
    /**
     * Sets the pool size, so a fourth task waits until one of the three running tasks finishes.
     */
    private int maxThreadNum = 3;

    public int getThreadNum() {
        return threadNum;
    }

    public int getMaxThreadNum() {
        return maxThreadNum;
    }
}
