/*
 * Compound audio button with a state icon, a round progress bar and a rotating picture, driven by
 * one method per playback state. The style comes from the audioManager attribute at index 0, and
 * every state method branches on it: the list style keeps the picture invisible and only swaps
 * icons, while the main style loads the picture, uses the large and _2 icons, and starts or stops
 * rotation. isActive is set to true by each state method except endPlay, which clears it, and
 * playing, which leaves it unchanged.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennovex.peng.R;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LogUtil;

public class AudioManagerRelativeLayoutTwo extends RelativeLayout {

    public static final int TYPE_LIST_BTN = 1; // 列表按钮样式
    public static final int TYPE_MAIN_BTN = 2; // 主页按钮样式

    private AutoRotateImageView audioPic; // 旋转图片( 只在type为2时才显示)
    private ImageView stateIcon; // 状态图片( 开始, 暂停)
    private RoundProgressBar progressBar; // 进度条(音频播放进度)

    /**
     * Read from XML before init, which picks the icons by it; any value other than 1 or 2 leaves
     * the layout's own images.
     */
    private int type = TYPE_LIST_BTN; // 样式

    private boolean isActive = false;

    private MainImageLoader imageLoader;

    public AudioManagerRelativeLayoutTwo(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        // defStyleAttr is ignored and the two-argument path runs.
        this(context, attrs);
    }

    public AudioManagerRelativeLayoutTwo(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.audioManager);
        // Index 0 of audioManager; a missing attribute means the list style.
        type = attributes.getInteger(0,
                TYPE_LIST_BTN);
        attributes.recycle();
        // Has to follow the reading of type, because init's switch depends on it.
        init(context);
        imageLoader = new MainImageLoader(context, getClass().getName());
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_manager_two,
                this, true);
        audioPic = (AutoRotateImageView) findViewById(R.id.iv_audio_pic_2);
        stateIcon = (ImageView) findViewById(R.id.iv_start_btn);
        progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
        switch (type) {
            case TYPE_LIST_BTN:
                // INVISIBLE rather than GONE, so the hidden picture still keeps its space in the
                // layout.
                audioPic.setVisibility(INVISIBLE);
                stateIcon.setImageResource(R.mipmap.start_btn);
                break;
            case TYPE_MAIN_BTN:
                stateIcon.setImageResource(R.mipmap.icon_play_home_big);
                break;
        }
    }

    /**
     * Marks the button active and empties the bar to 0 of max 1 until the real duration arrives;
     * the main style loads the picture without rotating it.
     */
    public void readyToPlay(String photoId) {
        setIsActive(true);
        switch (type) {
            case TYPE_LIST_BTN:
                progressBar.setMax(1);
                progressBar.setProgress(0);
                stateIcon.setImageResource(R.mipmap.item_audio_playing);
                break;
            case TYPE_MAIN_BTN:
                progressBar.setMax(1);
                progressBar.setProgress(0);
                imageLoader.displayImage(photoId, audioPic);
                LogUtil.i("audio", "图片url" + photoId);
                stateIcon.setImageResource(R.mipmap.playing_2);
                break;
        }
    }

    // 开始新的播放, 更新进度
    public void newPlay(int duration,int currentPosition) {
        setIsActive(true);
        progressBar.setMax(duration);
        // Example: a duration of 200 and a position of 50 put the bar at a quarter of its max.
        progressBar.setProgress(currentPosition);
        // Rotation starts here only for the main style, and the icons are left unchanged.
        if (type == TYPE_MAIN_BTN) {
            audioPic.start();
        }
    }

    // 播放和恢复播放
    public void rePlay(int duration, int currentPosition) {
        setIsActive(true);
        progressBar.setMax(duration);
        progressBar.setProgress(currentPosition);
        switch (type) {
            case TYPE_LIST_BTN:
                stateIcon.setImageResource(R.mipmap.item_audio_playing);
                break;
            case TYPE_MAIN_BTN:
                audioPic.start();
                stateIcon.setImageResource(R.mipmap.playing_2);
                break;
        }
    }

    // 暂停播放
    public void pausePlay(int duration, int currentPosition) {
        setIsActive(true);
        progressBar.setMax(duration);
        progressBar.setProgress(currentPosition);
        switch (type) {
            case TYPE_LIST_BTN:
                stateIcon.setImageResource(R.mipmap.start_btn);
                break;
            case TYPE_MAIN_BTN:
                audioPic.stop();
                stateIcon.setImageResource(R.mipmap.pause_2);
                break;
        }
    }

    // 播放结束
    public void endPlay() {
        // Only endPlay clears isActive; the bar returns to 0 of max 1 and the icons go back to the
        // idle ones from init.
        setIsActive(false);
        progressBar.setMax(1);
        progressBar.setProgress(0);
        switch (type) {
            case TYPE_LIST_BTN:
                stateIcon.setImageResource(R.mipmap.start_btn);
                break;
            case TYPE_MAIN_BTN:
                audioPic.stop();
                stateIcon.setImageResource(R.mipmap.icon_play_home_big);
                break;
        }
    }

    /**
     * Progress tick only: the bar is updated, while rotation, icon and isActive stay as they are.
     */
    public void playing(int duration, int currentPosition) {
        progressBar.setMax(duration);
        progressBar.setProgress(currentPosition);
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Like readyToPlay, but the main style also starts rotating straight away.
     */
    public void initPlaying(String photoId) {
        setIsActive(true);
        switch (type) {
            case TYPE_LIST_BTN:
                progressBar.setMax(1);
                progressBar.setProgress(0);
                stateIcon.setImageResource(R.mipmap.item_audio_playing);
                break;
            case TYPE_MAIN_BTN:
                progressBar.setMax(1);
                progressBar.setProgress(0);
                imageLoader.displayImage(photoId, audioPic);
                LogUtil.i("audio", "图片url" + photoId);
                stateIcon.setImageResource(R.mipmap.playing_2);
                audioPic.start();
                break;
        }
    }

    /**
     * Restores a paused state at a given position; the main style loads the picture and keeps it
     * still.
     */
    public void initPause(String photo_id, int duration, int currentPosition) {
        setIsActive(true);
        progressBar.setMax(duration);
        progressBar.setProgress(currentPosition);
        switch (type) {
            case TYPE_LIST_BTN:
                stateIcon.setImageResource(R.mipmap.start_btn);
                break;
            case TYPE_MAIN_BTN:
                stateIcon.setImageResource(R.mipmap.pause_2);
                imageLoader.displayImage(photo_id, audioPic);
                audioPic.stop();
                break;
        }
    }
}
