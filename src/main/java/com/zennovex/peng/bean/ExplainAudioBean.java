/*
 * Immutable description of one narration audio, with every value set in the constructor. It is
 * Serializable so AudioFloatingButton can pass it as the audioData intent extra, and Gson converts
 * it to and from the last-played string kept in SPUtil.
 */
package com.zennovex.peng.bean;

import java.io.Serializable;

/**
 * 一条要播放的讲解音频：交给 AudioService 播放，并以 Gson 保存为"上次播放"
 */
public class ExplainAudioBean implements Serializable {
    private int id;
    private String name;
    private String intro;
    private String iconUrl;
    private String audioUrl;
    private int broadcastId;
    private int spotId;
    private int scenicId;
    /**
     * Type 2 selects SpotPlayActivity in AudioFloatingButton, and only types 1 and 2 keep the
     * floating button visible.
     */
    private int type;

    public ExplainAudioBean(int id, String name, String intro, String iconUrl, String audioUrl, int broadcastId,
                            int spotId, int scenicId, int type) {
        this.id = id;
        this.name = name;
        this.intro = intro;
        this.iconUrl = iconUrl;
        this.audioUrl = audioUrl;
        this.broadcastId = broadcastId;
        this.spotId = spotId;
        this.scenicId = scenicId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public int getSpotId() {
        return spotId;
    }

    public int getScenicId() {
        return scenicId;
    }

    public int getType() {
        return type;
    }
}
