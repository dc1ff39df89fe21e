package com.zennovex.peng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.zennovex.peng.utils.ToastUtil;

/**
 * <p>
 * 接收系统按钮的广播，处理事件
 */
public class MediaIntentReceiver extends BroadcastReceiver {


    /**
     * Handles two actions: headphones unplugged, and media button presses. Other actions are
     * ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
            //拔出耳机
            ToastUtil.showShortToast(context, "拔出耳机");
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A media-button intent without a key event does nothing.
            if (event == null) {
                return;
            }
            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventtime = event.getEventTime();

            // Each known key code shows one toast. Key codes not listed fall through to default
            // and are ignored.
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    ToastUtil.showShortToast(context, "停止");
                    break;
                // The headset hook key and the play/pause key share one branch.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    ToastUtil.showShortToast(context, "按钮中间按键");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    ToastUtil.showShortToast(context, "上一首");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    ToastUtil.showShortToast(context, "下一首");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    ToastUtil.showShortToast(context, "播放");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    ToastUtil.showShortToast(context, "暂停");
                    break;
                default:
                    break;
            }
        }

    }
}
