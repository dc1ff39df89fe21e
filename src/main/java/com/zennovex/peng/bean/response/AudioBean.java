/*
 * Serializable model of one audio item: a label, a URL, a count string, an integer id and three
 * boolean state flags (is_played, is_playing, is_alert). The accessors are plain, except that the
 * URL getter never returns null.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class AudioBean implements Serializable {

    /**
     * Written by both setLable and setLabel, which do the same thing, and read by getLabel.
     */
    private String lable;
    private String audio_url = "";
    private String audio_count;
    private int audio_id;
    private boolean is_played = false;
    private boolean is_playing;
    private boolean is_alert = false;
    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public String getLabel() {
        return lable;
    }

    public boolean is_alert() {
        return is_alert;
    }

    public void setIs_alert(boolean is_alert) {
        this.is_alert = is_alert;
    }

    public String getAudio_url() {
        // setAudio_url(null) is accepted. The getter turns null into "" and stores that, so later
        // reads and toString see an empty string.
        if (audio_url == null) {
            audio_url = "";
        }
        return audio_url;
    }

    public String getAudio_count() {
        return audio_count;
    }


    public void setLabel(String label) {
        this.lable = label;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setAudio_count(String audio_count) {
        this.audio_count = audio_count;
    }

    public boolean is_playing() {
        return is_playing;
    }

    public void setIs_played(boolean is_played) {
        this.is_played = is_played;
    }

    public boolean is_played() {
        return is_played;
    }

    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }

    /**
     * Prints only the label, URL and count. The id and the three flags are left out.
     */
    @Override
    public String toString() {
        return "AudioBean{" +
                "label='" + lable + '\'' +
                ", audio_url='" + audio_url + '\'' +
                ", audio_count='" + audio_count + '\'' +
                '}';
    }
}
