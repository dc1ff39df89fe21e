/*
 * Posts AudioEvents to the default EventBus and runs one repeating main-thread task that posts
 * PLAYING once a second while the tracked audio plays. The task is kept in static fields, so
 * startAudiosThread replaces any earlier task and stopAudioThreads cancels it.
 */
package com.zennovex.peng.audio;

import android.os.Handler;
import android.os.Looper;

import com.zennovex.peng.service.AudioService;

import de.greenrobot.event.EventBus;

/**
 * 发送播放状态事件；播放期间每秒在主线程发一次 PLAYING，页面据此读取 AudioService.mMediaPlayer 的进度。
 */
public class AudioThread {

    private static final int INTERVAL = 1000;

    private static Handler handler;
    private static Runnable ticker;

    public static void sendMsg(int code, String imageUrl, int scenicId, int spotId, int type, int broadcastId) {
        EventBus.getDefault().post(new AudioEvent(code, imageUrl, scenicId, spotId, type, broadcastId));
    }

    /**
     * 开始发送播放进度；同一时间只有一个进度任务，播放器被释放后自动结束
     */
    public static void startAudiosThread(final int type, final int scenicId, final int spotId, final int broadcastId, final String url) {
        stopAudioThreads();
        handler = new Handler(Looper.getMainLooper());
        ticker = new Runnable() {
            @Override
            public void run() {
                SMMediaPlayer player = AudioService.mMediaPlayer;
                // The task ends itself when the player is gone or holds a different URL, so the
                // task for a replaced audio stops without a stop call.
                if (player == null || !url.equals(player.getUrl())) {
                    ticker = null;
                    return;
                }
                if (player.isPlaying()) {
                    sendMsg(AudioEvent.PLAYING, player.getImage_url(), scenicId, spotId, type, broadcastId);
                }
                // While the audio is paused, nothing is posted but the task keeps rescheduling
                // itself, so PLAYING events resume on their own after a replay.
                handler.postDelayed(this, INTERVAL);
            }
        };
        handler.postDelayed(ticker, INTERVAL);
    }

    public static void stopAudioThreads() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }
}
