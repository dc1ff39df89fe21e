/*
 * Plays one explanation audio at a time through a static SMMediaPlayer that other code, such as
 * MediaIntentReceiver, reads directly. Callers start the service with an ExplainAudioBean extra. A
 * new URL resets and prepares the player asynchronously, the same URL toggles pause and resume,
 * and an intent with no bean only handles the pause command. Each state change is sent through
 * AudioThread.sendMsg, progress threads start and stop with playback, and audio focus is requested
 * before playing and released on pause, end or focus loss. Once prepared, a play count is posted
 * to the server.
 */
package com.zennovex.peng.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.google.gson.Gson;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioThread;
import com.zennovex.peng.audio.SMMediaPlayer;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.request.AudioCountRequestBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;

import java.io.IOException;

public class AudioService extends Service {

    /**
     * Holds the bean from the latest intent that carried one; the player listeners read it when
     * they fire, so a later intent changes the ids their events report.
     */
    private ExplainAudioBean audioBean;
    private Gson mGson;
    /**
     * 播放器
     */
    public static SMMediaPlayer mMediaPlayer = null;

    public static int status = -1;


    /**
     * Service Action 使用Command
     */
    public static final String SERVICECMD = "service_cmd";
    /**
     * CMDPAUSE stored under CMDNAME, with action SERVICECMD, is the only command onStartCommand
     * acts on when no bean is attached.
     */
    public static final String CMDPAUSE = "cmd_pause";
    public static final String CMDNAME = "cmd_name";

    /**
     * AudioService 获取音频传过来的键
     */
    public static final String KEY_AUDIO_TO_BE_PLAYED = "audioData";

    public AudioService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGson = new Gson();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop and release free the native player before the static field is nulled, so the next
        // play intent builds a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(afChangeListener);
        mAudioFocus = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            //AudioService支持被系统意外销毁后自动重启，避免所需数据为空，忽略此次的请求。
            return super.onStartCommand(intent, START_STICKY, startId);
        } else {
            // getSerializableExtra gives null when the extra is absent, and that null separates
            // command intents from play requests.
            ExplainAudioBean bean = (ExplainAudioBean) intent.getSerializableExtra(KEY_AUDIO_TO_BE_PLAYED);
            //AudioService支持被系统意外销毁后自动重启，避免所需数据为空，忽略此次的请求。
            if (bean == null) {
                // 暂停命令：拔出耳机、媒体按键（MediaIntentReceiver）
                if (SERVICECMD.equals(intent.getAction()) && CMDPAUSE.equals(intent.getStringExtra(CMDNAME))) {
                    // stopAudio acts only while the player is playing, so a pause command while
                    // already paused or with no player does nothing.
                    stopAudio();
                }
                return super.onStartCommand(intent, START_STICKY, startId);
            } else {
                audioBean = bean;
                LogUtil.i("AudioService获取到的type", String.valueOf(audioBean.getType()));

                // The player and its completion listener are built once and reused across intents
                // until a real end, an error or onDestroy nulls the field.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new SMMediaPlayer();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            LogUtil.i("henry1", "监听到播放完成2**进度:" + mMediaPlayer.getCurrentPosition() + "**" + mMediaPlayer.getDuration());
                            //进度大于0时认为是播放完了，否则重新加载音频继续播放
                            if (mMediaPlayer.getCurrentPosition() > 0) {
                                mMediaPlayer.release();
                                mMediaPlayer.setUrl(null);
                                mMediaPlayer = null;
                                AudioThread.sendMsg(AudioEvent.END_PLAY, null, audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                                AudioThread.stopAudioThreads();
                                abandonAudioFocus();
                            } else {
                                // reset returns the player to the idle state, which setDataSource
                                // requires before the same URL is loaded again.
                                mMediaPlayer.reset();
                                mMediaPlayer.setLooping(false);
                                Uri uri = Uri.parse(mMediaPlayer.getUrl());
                                try {
                                    mMediaPlayer.setDataSource(AudioService.this, uri);
                                    mMediaPlayer.prepareAsync();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The error event is sent before release and nulling because
                                    // it reads the image URL from the live player.
                                    AudioThread.sendMsg(AudioEvent.PLAY_ERROR, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());

                                    mMediaPlayer.release();
                                    mMediaPlayer.setUrl(null);
                                    mMediaPlayer = null;
                                }
                            }
                        }
                    });

                }
                //获取焦点
                requestAudioFocus();

                try {
                    LogUtil.i("audio_url", audioBean.getAudioUrl());
                    // A null URL covers a fresh player or one cleared after an error, and a
                    // different URL means a new track. For example, a bean with URL B while the
                    // player holds A takes this branch, and a second intent with B then toggles
                    // pause or resume below.
                    if (mMediaPlayer.getUrl() == null || (!mMediaPlayer.getUrl().equals(audioBean.getAudioUrl()))) {
                        // Audio of type 0 is not saved, so the media-key resume in
                        // MediaIntentReceiver never brings it back.
                        if (audioBean.getType() != 0){
                            //保存最后一次点击播放的音频对象的json，用于APP启动时创建
                            SPUtil.saveAppInformationLastPlayed(this, mGson.toJson(audioBean));
                        }
                        LogUtil.i("audio_url3", audioBean.getAudioUrl());
                        mMediaPlayer.reset();
                        // END_PLAY carries the previous track's ids, which the player still holds
                        // here, before the setters below overwrite them.
                        AudioThread.sendMsg(AudioEvent.END_PLAY, mMediaPlayer.getImage_url(), mMediaPlayer.getScenic_id(), mMediaPlayer.getSpot_id(), mMediaPlayer.getType(), mMediaPlayer.getBroadcastId());
                        mMediaPlayer.setLooping(false);
                        LogUtil.i("======", audioBean.getAudioUrl());
                        // Later intents compare this stored URL to choose between loading a new
                        // track and toggling the current one.
                        mMediaPlayer.setUrl(audioBean.getAudioUrl());
                        mMediaPlayer.setImage_url(audioBean.getIconUrl());
                        mMediaPlayer.setType(audioBean.getType());
                        mMediaPlayer.setScenic_id(audioBean.getScenicId());
                        mMediaPlayer.setSpot_id(audioBean.getSpotId());
                        mMediaPlayer.setBroadcastId(audioBean.getBroadcastId());
                        Uri uri = Uri.parse(audioBean.getAudioUrl());
                        mMediaPlayer.setDataSource(AudioService.this, uri);
                        // prepareAsync returns at once and playback starts in the prepared
                        // listener, so READY_PLAY goes out before the audio is ready.
                        mMediaPlayer.prepareAsync();
                        AudioThread.sendMsg(AudioEvent.READY_PLAY, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                        //拖动完成的事件监听
                        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mediaPlayer) {
                            }
                        });
                        //准备播放的监听器
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                LogUtil.i("audio_url4", mMediaPlayer.getUrl());
                                // Starting playback, sending NEW_PLAY, starting the progress
                                // threads and posting the play count all happen on each successful
                                // prepare, so each prepare counts once.
                                mMediaPlayer.start();
                                AudioThread.sendMsg(AudioEvent.NEW_PLAY, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                                AudioThread.startAudiosThread(audioBean.getType(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getBroadcastId(), mMediaPlayer.getUrl());
                                countAudioPlay(audioBean.getScenicId(), audioBean.getType());
                            }
                        });

                        //播放已加载的进度监听器
                        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                                // The buffered percentage is stored on the static player for
                                // readers elsewhere before the event is sent.
                                mMediaPlayer.setBuffer(i);
                                if (audioBean != null) {
                                    AudioThread.sendMsg(AudioEvent.BUFFRING, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                                }
                            }
                        });
                    } else if (mMediaPlayer.isPlaying()) {
                        // The same URL while playing pauses, stops the progress threads and gives
                        // back the focus that was requested just above.
                        LogUtil.i("audio_url1", audioBean.getAudioUrl());
                        AudioThread.sendMsg(AudioEvent.PAUSE_PLAY, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                        mMediaPlayer.pause();
                        AudioThread.stopAudioThreads();
                        abandonAudioFocus();
                    } else {
                        // The same URL while not playing resumes from the current position without
                        // preparing again.
                        LogUtil.i("audio_url2", audioBean.getAudioUrl());
                        AudioThread.sendMsg(AudioEvent.REPLAY, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                        mMediaPlayer.start();
                        AudioThread.startAudiosThread(audioBean.getType(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getBroadcastId(), mMediaPlayer.getUrl());
                    }


                } catch (IOException e) {
                    // setDataSource is what throws IOException here; clearing the URL makes the
                    // next intent for the same address take the new-track branch and prepare
                    // again.
                    LogUtil.i("henry1", "播放异常：" + e.toString());
                    AudioThread.sendMsg(AudioEvent.PLAY_ERROR, mMediaPlayer.getImage_url(), audioBean.getScenicId(), audioBean.getSpotId(), audioBean.getType(), audioBean.getBroadcastId());
                    mMediaPlayer.setUrl(null);
                    e.printStackTrace();
                }


                // The base implementation returns START_STICKY, so the system may restart the
                // service later and deliver a null intent.
                return super.onStartCommand(intent, START_STICKY, startId);
            }
        }
    }

    /**
     * Tracks whether the service believes it holds audio focus, so requests and abandons are not
     * repeated; it is set by requestAudioFocus, the focus listener and onDestroy.
     */
    private boolean mAudioFocus = false;

    /**
     * 停止播放并发送事件
     */
    private void stopAudio() {
        // Pausing instead of stopping keeps the data source, so a later intent with the same URL
        // resumes in the last branch of onStartCommand. The event uses ids stored on the player,
        // since audioBean may come from another intent.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            AudioThread.sendMsg(AudioEvent.PAUSE_PLAY, mMediaPlayer.getImage_url(), mMediaPlayer.getScenic_id(), mMediaPlayer.getSpot_id(), mMediaPlayer.getType(), mMediaPlayer.getBroadcastId());
            mMediaPlayer.pause();
            AudioThread.stopAudioThreads();
            abandonAudioFocus();
        }
    }

    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Every kind of focus loss, including the duckable one, pauses playback, while
                // focus gain only sets the flag and never resumes.
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.i("audio", "AudioFocusChange AUDIOFOCUS_LOSS");
                    mAudioFocus = false;
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtil.i("audio", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    mAudioFocus = false;
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.i("audio", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mAudioFocus = false;
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.i("audio", "AudioFocusChange AUDIOFOCUS_GAIN");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.i("audio", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    LogUtil.i("audio", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    mAudioFocus = true;
                    break;
                default:
                    LogUtil.i("audio", "AudioFocusChange focus = " + focusChange);
                    break;
            }

        }
    };

    private void requestAudioFocus() {
        LogUtil.v("audio", "requestAudioFocus mAudioFocus = " + mAudioFocus);
        if (!mAudioFocus) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Transient focus is asked for on the music stream; if it is denied the flag stays
            // false, playback goes on anyway, and the next play request asks again.
            int result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = true;
            } else {
                LogUtil.e("audio", "AudioPlayManager request Audio Focus result = " + result);
            }

        }

    }

    private void abandonAudioFocus() {
        LogUtil.v("audio", "abandonAudioFocus mAudioFocus = " + mAudioFocus);
        // The system call is made only when the flag says focus is held.
        if (mAudioFocus) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.abandonAudioFocus(afChangeListener);
            mAudioFocus = false;
        }
    }

    /**
     * 统计音频播放
     *
     * @param scenicId
     * @param type
     */
    private void countAudioPlay(int scenicId, int type) {
        // 自定义请求Request：音频播放统计
        JsonAbsRequest<BaseResponseBean> countRequest = new JsonAbsRequest<BaseResponseBean>("http://api.audioguide.example/scenic/audio_count") {

        };
        //自定义请求方式
        countRequest.setMethod(HttpMethods.Post);
        // The POST body is the JSON of an AudioCountRequestBean that wraps the scenic id and type;
        // the response is not looked at here.
        AudioCountRequestBean.Params params = new AudioCountRequestBean.Params(scenicId, type);
        countRequest.setHttpBody(new JsonBody(new AudioCountRequestBean(params)));
        //执行请求
        LiteHttpUtils.getInstance().executeAsync(countRequest);
    }
}
