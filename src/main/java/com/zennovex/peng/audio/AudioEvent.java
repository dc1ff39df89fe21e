/*
 * Immutable event value holding a state code from the constants below, plus the audio's image URL,
 * scenic id, spot id, type and broadcast id. All values are set in the constructor and only read
 * afterwards.
 */
package com.zennovex.peng.audio;

/**
 * 音频播放状态事件：AudioService 经 AudioThread.sendMsg 发到 EventBus，
 * 各页面在 onEventMainThread(AudioEvent) 中按 code 刷新播放控件。
 */
public class AudioEvent {

    /** 准备播放（已 prepareAsync） */
    public static final int READY_PLAY = 1;
    /** 新音频开始播放（onPrepared） */
    public static final int NEW_PLAY = 2;
    /** 播放中，AudioThread 每秒发一次 */
    public static final int PLAYING = 3;
    /** 暂停 */
    public static final int PAUSE_PLAY = 4;
    /** 暂停后继续播放 */
    public static final int REPLAY = 5;
    /** 播放结束（或被新音频替换） */
    public static final int END_PLAY = 6;
    /** 缓冲进度更新 */
    public static final int BUFFRING = 7;
    /** 播放出错 */
    public static final int PLAY_ERROR = 8;

    private int code;
    private String image_url;
    private int scenicId;
    private int spotId;
    private int type;
    private int broadCastId;

    /**
     * code should be one of the constants above; AudioFloatingButton hides itself for END_PLAY,
     * PLAY_ERROR or any type other than 1 or 2, and updates its ring for the rest.
     */
    public AudioEvent(int code, String image_url, int scenicId, int spotId, int type, int broadCastId) {
        this.code = code;
        this.image_url = image_url;
        this.scenicId = scenicId;
        this.spotId = spotId;
        this.type = type;
        this.broadCastId = broadCastId;
    }

    public int getCode() {
        return code;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getScenicId() {
        return scenicId;
    }

    public int getSpotId() {
        return spotId;
    }

    /** 音频类型：1 景区简介，2 景点播报点 */
    public int getType() {
        return type;
    }

    public int getBroadCastId() {
        return broadCastId;
    }
}
