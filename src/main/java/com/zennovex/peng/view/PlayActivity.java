/*
 * Shows the player screen for one explanation audio track, with title, intro, blurred cover, seek
 * bar and share and comment entry points. The track comes from the "audioData" intent extra, or
 * else from the last-played JSON in preferences. init syncs the controls with AudioService's
 * static player when it already holds this track's URL; otherwise it starts playback through
 * PlayManager. EventBus events then drive the controls on the main thread. The seek bar works on a
 * 0–100 percent scale, and isDrag stops playback updates from moving it while the user drags.
 */
package com.zennovex.peng.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.BlurUtil;
import com.zennovex.peng.utils.DateUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.widget.AudioManagerRelativeLayoutTwo;
import com.zennovex.peng.widget.customdialog.ShareDialog;

import de.greenrobot.event.EventBus;

public class PlayActivity extends AppCompatActivity implements View.OnClickListener ,SeekBar.OnSeekBarChangeListener{
    private ImageView back;
    private ImageView more;
    private TextView title;
    private AudioManagerRelativeLayoutTwo play;
    private TextView currentTime;
    private TextView endTime;
    private SeekBar seekBar;
    private ImageView colPic;
    private TextView discroption;
    private TextView commentHintTv;
    private TextView send;
    private ExplainAudioBean explainAudioBean;
    private TextView colNum;
    private DisplayMetrics metrics;
    private ImageView background;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, PLAYING events
     * leave the seek bar and current-time label alone.
     */
    private boolean isDrag = false;
    private ShareDialog shareDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_play_popupwindow);
        explainAudioBean = (ExplainAudioBean) getIntent().getSerializableExtra("audioData");
        if (explainAudioBean==null) {
            //如果是后台没有播放的时候（或者是进程被干掉了，直接就没有播放，）就使用最近播放的
            String audioData = SPUtil.getAppInformationLastPlayed(this);
            if(TextUtils.isEmpty(audioData)){
                ToastUtil.showShortToast(this, R.string.play_error);
                finish();
                return;
            }
            // Malformed JSON makes Gson throw, and nothing here catches it; a parse that yields
            // null takes the same error exit as empty data.
            explainAudioBean = new Gson().fromJson(audioData,ExplainAudioBean.class);
            if(explainAudioBean == null){
                ToastUtil.showShortToast(this, R.string.play_error);
                finish();
                return;
            }
        }
        init();
        // Registration happens only after the bean is known, so the event handler can always read
        // explainAudioBean.
        EventBus.getDefault().register(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
    private void init() {
        back = (ImageView) findViewById(R.id.iv_actionbar_flot);
        more = (ImageView) findViewById(R.id.iv_actionbar_more);
        title = (TextView) findViewById(R.id.tv_play_title);
        play = (AudioManagerRelativeLayoutTwo) findViewById(R.id.iv_play);
        currentTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        seekBar = (SeekBar) findViewById(R.id.sb_seekbar);
        colPic = (ImageView) findViewById(R.id.iv_collect);
        discroption = (TextView) findViewById(R.id.tv_scenic_discription);
        discroption.setMovementMethod(new ScrollingMovementMethod());
        commentHintTv = (TextView) findViewById(R.id.tv_comment_hint);
        send = (TextView) findViewById(R.id.tv_send);
        background = (ImageView) findViewById(R.id.iv_bg_pic);

        // The service is treated as already holding this track only when its player URL equals
        // this bean's audio URL.
        if(AudioService.mMediaPlayer!=null && AudioService.mMediaPlayer.getUrl().equals(explainAudioBean.getAudioUrl())){
            int currentPosition=AudioService.mMediaPlayer.getCurrentPosition();
            int duration=AudioService.mMediaPlayer.getDuration();
            // Clamping to 1 keeps the percentage below from dividing by zero; with duration 0,
            // position 0 gives progress 0.
            if (duration == 0){
                duration = 1 ;
            };
            play.initPlaying(explainAudioBean.getIconUrl());
            //开始播放的音频
            if(!AudioService.mMediaPlayer.isPlaying()){
                play();
            }
            currentTime.setText(DateUtil.getHHMMSS(currentPosition));
            endTime.setText(DateUtil.getHHMMSS(duration));
            seekBar.setSecondaryProgress(AudioService.mMediaPlayer.getBuffer());
            // Converts position to a percent: position 30000 of duration 120000 gives
            // 30000*100/120000 = 25. The product stays within int range only while the position is
            // below about 21,474,836.
            seekBar.setProgress(currentPosition*100/duration);
        }else{
            //开始播放的音频
            play();
        }
        //加载图片
        ImageLoader.getInstance().loadImage(explainAudioBean.getIconUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                Bitmap bitmap = BlurUtil.fastblur(PlayActivity.this,loadedImage,4);
                if(bitmap != null		){
                    background.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        title.setText(explainAudioBean.getName());
        discroption.setText(explainAudioBean.getIntro());

        back.setOnClickListener(this);
        more.setOnClickListener(this);
        play.setOnClickListener(this);
        colPic.setOnClickListener(this);
        send.setOnClickListener(this);
        commentHintTv.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }
    private void play() {
        PlayManager.play(this, explainAudioBean);
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_actionbar_flot:
                finish();
                break;
            case R.id.iv_actionbar_more:
                if (shareDialog == null) {
                    // Built once on first tap and reused, so later taps show the same name, icon
                    // and intro.
                    shareDialog = new ShareDialog(this, explainAudioBean.getName(), explainAudioBean.getIconUrl(), "http://www.travelguide.example/index.php/Mobile/Navigation/map_navigation/scenic_id/" + explainAudioBean.getScenicId(), explainAudioBean.getIntro(), explainAudioBean.getScenicId(), 1);
                }
                shareDialog.show();
                break;
            case R.id.iv_collect:

                break;
            case R.id.tv_send:
            // The send button and the comment hint both open the comment screen for this scenic
            // id, passed as a string with the SCENIC type.
            case R.id.tv_comment_hint:
                Intent commentIntent = new Intent(PlayActivity.this,ScenicCommentActivity.class);
                commentIntent.putExtra("scenicId",""+explainAudioBean.getScenicId());
                commentIntent.putExtra("type",ScenicCommentActivity.SCENIC);
                startActivity(commentIntent);
                break;
            case R.id.iv_play:
                // The play control routes through PlayManager in the same way as the automatic
                // start in init.
                play();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //接受eventbus 的消息
    public void onEventMainThread(AudioEvent audioEvent) {
      LogUtil.i("henry","code"+audioEvent.getCode());
        // Events match this screen only when they are type 1 and carry this bean's scenic id; any
        // other event resets the play control to its ended state.
        if(audioEvent.getType() == 1 && audioEvent.getScenicId() == explainAudioBean.getScenicId()){
            //当前页面对应的播放控件
            int code = audioEvent.getCode();
            LogUtil.i("ddd",""+code);
            if(code == AudioEvent.READY_PLAY){
                play.readyToPlay(explainAudioBean.getIconUrl());
            }else if(code == AudioEvent.NEW_PLAY){
                // The duration is read at the moment a new playback starts, so the end-time label
                // shows the real length.
                play.newPlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
                endTime.setText(DateUtil.getHHMMSS(AudioService.mMediaPlayer.getDuration()));
            }else if(code == AudioEvent.REPLAY){
                play.rePlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
            }else if(code == AudioEvent.PAUSE_PLAY){
                play.pausePlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
            }else if(code == AudioEvent.END_PLAY){
                // At the end of playback the bar and end-time label reset to zero.
                play.endPlay();
                seekBar.setProgress(0);
                endTime.setText(DateUtil.getHHMMSS(0));
            }else if(code == AudioEvent.BUFFRING){
                LogUtil.i("henry", "seek:" + AudioService.mMediaPlayer.getBuffer());
                seekBar.setSecondaryProgress(AudioService.mMediaPlayer.getBuffer());
            }else if(code == AudioEvent.PLAYING){
                int currentPosition=AudioService.mMediaPlayer.getCurrentPosition();
                int duration=AudioService.mMediaPlayer.getDuration();
                LogUtil.i("henry", "currentPosition:" + currentPosition+"-duration:"+duration);
                play.playing(duration,currentPosition);
                if(!isDrag){
                    // A zero duration gives progress 0 instead of a division by zero; otherwise
                    // this is the same percent formula used in init.
                    seekBar.setProgress(duration == 0 ? 0 : currentPosition*100/duration);//百分比
                    currentTime.setText(DateUtil.getHHMMSS(currentPosition));
                }
            }
        }else{
            //当前页面不是其他页面的控制控件
            play.endPlay();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int process, boolean from) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      isDrag = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int seek = seekBar.getProgress();
        if(seek>100 || seek<0){
            return;
        }
        if(AudioService.mMediaPlayer!=null){
            //拖拽快进
            AudioService.mMediaPlayer.seekTo(AudioService.mMediaPlayer.getDuration()* seek/100);
        }else{
            // With no player, the thumb snaps back to 0 because there is nothing to seek.
            seekBar.setProgress(0);
        }
        //拖拽停止
        isDrag = false;
    }
}
