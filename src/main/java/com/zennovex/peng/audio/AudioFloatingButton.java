/*
 * Floating play button that adds itself to the given layout, draws a green ring for the playback
 * position around its icon, and opens the player screen when tapped. Its state comes from two
 * sources: AudioService.mMediaPlayer supplies position, duration and playing state, and the
 * last-played JSON in SPUtil decides visibility and the click target. Callers pass each AudioEvent
 * to setFProgress, which updates the ring and icon and then redraws.
 */
package com.zennovex.peng.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.view.PlayActivity;
import com.zennovex.peng.view.SpotPlayActivity;

/**
 * 悬浮播放按钮：加到给定的根布局(RelativeLayout)角上，景区讲解(type 1)或景点讲解(type 2)
 * 播放/暂停时显示，外圈画播放进度；播放结束或出错时隐藏；App启动时最近播放的是这两种讲解也显示。
 * 点击打开正在播放内容的播放页：type 2 为SpotPlayActivity，其余为PlayActivity，
 * 传入最近播放的音频("audioData")和"fromaudiobutton"="1"。
 */
public class AudioFloatingButton extends ImageView implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    /**
     * Share of the audio already played; onDraw draws no ring while it is 0 and caps the sweep at
     * 1.
     */
    private float progress = 0; // 0..1

    /**
     * alignLeft / alignTop 为false时靠右 / 靠下。
     */
    public AudioFloatingButton(Context context, View rootView, boolean alignLeft, boolean alignTop) {
        this(context, rootView, alignLeft, alignTop, (int) (12 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * 靠右下角，与底边距离为bottomDistance像素。
     */
    public AudioFloatingButton(Context context, View rootView, int bottomDistance) {
        this(context, rootView, false, false, bottomDistance);
    }

    /**
     * With density 2, the button is 96 px square, the margin 24 px and the ring 6 px wide;
     * verticalMargin is used only on the edge the button is aligned to, top or bottom.
     */
    private AudioFloatingButton(Context context, View rootView, boolean alignLeft, boolean alignTop, int verticalMargin) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 3 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFF34CE7B);
        setScaleType(ScaleType.FIT_CENTER);
        setImageResource(R.mipmap.playing);
        setOnClickListener(this);

        int size = (int) (48 * density);
        int margin = (int) (12 * density);
        // The alignment rules take effect only when rootView is a RelativeLayout; the cast below
        // only requires a ViewGroup.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(alignLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(alignTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(margin, alignTop ? verticalMargin : margin, margin, alignTop ? margin : verticalMargin);
        ((ViewGroup) rootView).addView(this, lp);

        // 最近播放的是景区/景点讲解时立即显示：播放或暂停中显示进度，App重新启动后（未加载）再次提供它
        ExplainAudioBean last = lastPlayed();
        // Audio counts as loaded when the shared player exists and has a URL; after a fresh start
        // there is no player, so the button shows the pause icon and no ring.
        boolean loaded = AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.getUrl() != null;
        setVisibility(last != null && (last.getType() == 1 || last.getType() == 2) ? VISIBLE : GONE);
        if (loaded) {
            updateProgress(AudioService.mMediaPlayer.isPlaying());
        } else {
            setImageResource(R.mipmap.pause);
        }
    }

    public void setFProgress(AudioEvent event) {
        int code = event.getCode();
        if (code == AudioEvent.END_PLAY || code == AudioEvent.PLAY_ERROR
                || (event.getType() != 1 && event.getType() != 2)) {
            setVisibility(GONE);
            progress = 0;
            return;
        }
        // READY_PLAY resets the ring to zero with the playing icon; PAUSE_PLAY reads the position
        // and shows the pause icon; NEW_PLAY, REPLAY and PLAYING read it with the playing icon;
        // BUFFRING only keeps the button visible and redraws.
        setVisibility(VISIBLE);
        if (code == AudioEvent.READY_PLAY) {
            progress = 0;
            setImageResource(R.mipmap.playing);
        } else if (code == AudioEvent.PAUSE_PLAY) {
            updateProgress(false);
        } else if (code == AudioEvent.NEW_PLAY || code == AudioEvent.REPLAY || code == AudioEvent.PLAYING) {
            updateProgress(true);
        }
        invalidate();
    }

    private void updateProgress(boolean playing) {
        int duration = AudioService.mMediaPlayer.getDuration();
        // Example: a position of 30000 ms in 120000 ms gives 0.25, a quarter ring; a duration of 0
        // or less gives 0 and no ring.
        progress = duration > 0 ? (float) AudioService.mMediaPlayer.getCurrentPosition() / duration : 0;
        setImageResource(playing ? R.mipmap.playing : R.mipmap.pause);
    }

    private ExplainAudioBean lastPlayed() {
        String audioData = SPUtil.getAppInformationLastPlayed(getContext());
        return TextUtils.isEmpty(audioData) ? null : new Gson().fromJson(audioData, ExplainAudioBean.class);
    }

    @Override
    public void onClick(View v) {
        ExplainAudioBean bean = lastPlayed();
        if (bean == null) {
            return;
        }
        // Type 2 opens SpotPlayActivity and any other type opens PlayActivity; the bean travels as
        // a Serializable extra.
        Intent intent = new Intent(getContext(), bean.getType() == 2 ? SpotPlayActivity.class : PlayActivity.class);
        intent.putExtra("audioData", bean);
        intent.putExtra("fromaudiobutton", "1");
        getContext().startActivity(intent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            float half = strokeWidth / 2;
            // The oval is inset by half the stroke width so the ring is not clipped at the view
            // edge; the arc starts at -90 degrees, the top, and sweeps clockwise.
            oval.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawArc(oval, -90, 360 * Math.min(progress, 1f), false, paint);
        }
    }
}
