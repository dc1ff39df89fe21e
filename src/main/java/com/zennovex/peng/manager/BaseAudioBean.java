/*
 * Serializable data item for audio, holding an id, a display name and a URL with plain getters and
 * setters. AudioPlayManager takes it as the item to play. toString prints all three fields.
 */
package com.zennovex.peng.manager;

import java.io.Serializable;

public class BaseAudioBean implements Serializable{
    protected int id;
    protected String audioName;
    protected String url;

    public int getId() {
        return id;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BaseAudioBean{" +
                "id=" + id +
                ", audioName='" + audioName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
