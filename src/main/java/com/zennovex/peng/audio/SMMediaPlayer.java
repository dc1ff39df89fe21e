/*
 * MediaPlayer that also carries the identifiers of the audio it holds; the caller sets them along
 * with the data source, and listeners read them back.
 */
package com.zennovex.peng.audio;

import android.media.MediaPlayer;

/**
 * 带当前音频信息的播放器，暂停、结束等事件可直接从播放器取这些值
 */
public class SMMediaPlayer extends MediaPlayer {

    /**
     * AudioThread compares this with its own URL to tell whether the player has switched to
     * another audio, and AudioFloatingButton treats a non-null value as audio being loaded.
     */
    private String url;
    private String image_url;
    /**
     * AudioFloatingButton shows narration progress only when the type is 1 or 2.
     */
    private int type;
    private int scenic_id;
    private int spot_id;
    private int broadcastId;
    /** 已缓冲百分比 0~100 */
    private int buffer;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScenic_id() {
        return scenic_id;
    }

    public void setScenic_id(int scenic_id) {
        this.scenic_id = scenic_id;
    }

    public int getSpot_id() {
        return spot_id;
    }

    public void setSpot_id(int spot_id) {
        this.spot_id = spot_id;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public int getBuffer() {
        return buffer;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }
}
