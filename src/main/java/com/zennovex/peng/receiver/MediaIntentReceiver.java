/*
 * Turns headphone unplugging and hardware media keys into playback commands for AudioService.
 * Unplugging and the stop and pause keys send a pause command through startService. The play key
 * resumes the last saved audio through PlayManager when nothing is playing, and the middle key
 * toggles between pausing and resuming. Whether audio is playing is read straight from
 * AudioService's static player, so this receiver and the service share that state.
 */
package com.zennovex.peng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;

/**
 * <p>
 * 接收系统按钮的广播，处理事件
 */
public class MediaIntentReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // ACTION_AUDIO_BECOMING_NOISY fires when output is about to move to the speaker, for
        // example after headphones are unplugged, so pausing keeps audio from playing aloud.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
            //拔出耳机
            ToastUtil.showShortToast(context, "拔出耳机");
            pause(context);
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventtime = event.getEventTime();
            // 按下、抬起各来一次，只在按下时处理
            if (action != KeyEvent.ACTION_DOWN) {
                return;
            }

            // Each known key code shows one toast; stop and pause pause playback, play and the middle
            // key resume the last audio. Key codes not listed fall through to default and are ignored.
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    ToastUtil.showShortToast(context, "停止");
                    pause(context);
                    break;
                // The headset hook and play/pause share one branch that pauses when playing and
                // otherwise resumes the last audio.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    ToastUtil.showShortToast(context, "按钮中间按键");
                    if (isPlaying()) {
                        pause(context);
                    } else {
                        playLast(context);
                    }
                    break;
                // Previous and next only show a toast; no track change happens.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    ToastUtil.showShortToast(context, "上一首");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    ToastUtil.showShortToast(context, "下一首");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    ToastUtil.showShortToast(context, "播放");
                    if (!isPlaying()) {
                        playLast(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    ToastUtil.showShortToast(context, "暂停");
                    pause(context);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * A null player counts as not playing, so the middle key then tries to resume the last audio.
     */
    private static boolean isPlaying() {
        return AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.isPlaying();
    }

    /** 让AudioService暂停正在播放的讲解 */
    private static void pause(Context context) {
        // The action and CMDNAME extra match what AudioService.onStartCommand checks before
        // calling stopAudio; because no audio bean is attached, the service treats the intent only
        // as a pause.
        Intent intent = new Intent(context, AudioService.class).setAction(AudioService.SERVICECMD);
        context.startService(intent.putExtra(AudioService.CMDNAME, AudioService.CMDPAUSE));
    }

    /** 继续最近播放的讲解；App重新启动后（未加载）从头播放 */
    private static void playLast(Context context) {
        String last = SPUtil.getAppInformationLastPlayed(context);
        // The stored JSON is the ExplainAudioBean that AudioService saves for non-zero types, so
        // until such audio has played this key does nothing.
        if (!TextUtils.isEmpty(last)) {
            PlayManager.play(context, new Gson().fromJson(last, ExplainAudioBean.class));
        }
    }
}
