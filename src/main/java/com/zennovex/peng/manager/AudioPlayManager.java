/*
 * Singleton meant to play one audio item at a time and report status through a listener.
 * getInstance creates the single instance under a class lock. play records the item as
 * currentAudioBean and creates one MediaPlayer on first use, which later calls reuse. The status
 * field is meant to hold one of the four STATUS constants.
 */
package com.zennovex.peng.manager;

import android.media.MediaPlayer;

public class AudioPlayManager {

    interface OnPlayStatusChangedListener {
        void onPlayStatusChanged(int status);
    }

    // 正在播放
    public static final int STATUS_PLAYING = 0x02;
    // 播放暂停
    public static final int STATUS_PAUSED = 0x03;
    // 播放停止
    public static final int STATUS_IDLE = 0x00;
    //准备播放中
    public static final int STATUS_PREPARING = 0x01;


    private static AudioPlayManager audioPlayManager;
    private MediaPlayer mediaPlayer;
    private int status;
    private BaseAudioBean currentAudioBean;
    private OnPlayStatusChangedListener onPlayStatusChangedListener;

    private AudioPlayManager() {
    }

    private void initMediaPlayer() {
    }

    public void play(BaseAudioBean audioBean) {

        this.currentAudioBean = audioBean;
        // The player is created lazily and kept for later calls, so only the first play pays the
        // construction cost.
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
        }

    }

    public void pause() {
    }

    public void stop() {
    }

    public void setOnPlayStatusChangedListener(OnPlayStatusChangedListener onPlayStatusChangedListener) {
        this.onPlayStatusChangedListener = onPlayStatusChangedListener;
    }


    /**
     * The lock is taken on every call, not just the first, so at most one instance is ever created
     * across threads.
     */
    public static AudioPlayManager getInstance() {
        synchronized (AudioPlayManager.class) {
            if (audioPlayManager == null) {
                audioPlayManager = new AudioPlayManager();
            }
        }
        return audioPlayManager;
    }

}
