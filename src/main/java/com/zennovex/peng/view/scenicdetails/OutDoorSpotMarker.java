/*
 * Builds and drives one outdoor spot marker on the scenic map: a numbered pin view and a separate
 * info window that starts hidden, both inflated without a parent so a caller has to attach them.
 * Tapping the pin plays the first broadcast point's audio, shows the info window unless that spot
 * is already playing, and reports the tap to the shared MarkersManager, which later hides the
 * window. Tapping the info window opens SpotPlayActivity with the same point's first audio.
 * Animation calls from the manager swap the pin icon between a running animation and a played
 * icon.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.widget.subscaleview.SubsamplingScaleImageView;

import java.util.List;

/**
 * 室外景点的Marker
 */
public class OutDoorSpotMarker extends BaseMarker implements View.OnClickListener {
    public static final float SPOT_MARKER_HEIGHT_RATIO = 0.03214286f;
    /**
     * 1/35f is float division, about 0.02857; written as 1/35 it would be integer division and
     * give 0.
     */
    public static final float SPOT_MARKER_WIDTH_RATIO = 1/35f;
    public static final float SPOT_INFO_WINDOW_HEIGHT_RATIO = 0.3f;
    public static final float SPOT_INFO_WINDOW_WIDTH_RATIO = 0.4f;

    private TextView numTV;
    private ImageView markerIcon;
    private ImageView spotThumbnail;
    private View outDoorMarker;
    private View infoWindow;

    private boolean isPlaying = false;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private Context context;
    private MarkersManager markersManager;
    private BroadCastPointBean introBroadCastBean;
    private SubsamplingScaleImageView subScaleImageView;
    /**
     * Stays 0 unless the seven-argument constructor is used, and is sent to SpotPlayActivity as
     * the parentId extra.
     */
    private int parentId = 0;

    /**
     * scenicId and scenicSpotsBean are not declared in this class, so they are inherited fields;
     * scenicSpotsBean must be non-null because its index and broadcast points are read right away.
     */
    public OutDoorSpotMarker(Context context, int scenicId, ScenicSpotsBean scenicSpotsBean,
                             MarkersManager pm, BroadCastPointBean introBroadCastBean) {
        this.scenicId = scenicId;
        this.scenicSpotsBean = scenicSpotsBean;
        this.markersManager = pm;
        this.context = context;
        this.introBroadCastBean = introBroadCastBean;
        // Inflated with a null parent, so the view has no layout params until attachToParent
        // supplies them.
        outDoorMarker = LayoutInflater.from(context).inflate(R.layout.outdoor_spot_marker_layout, null);
        numTV = (TextView) outDoorMarker.findViewById(R.id.indexText);
        markerIcon = (ImageView) outDoorMarker.findViewById(R.id.markerImage);

        numTV.setText(String.valueOf(scenicSpotsBean.getIndex()));

        infoWindow = LayoutInflater.from(context).inflate(R.layout.layout_info_window, null);
        initInfoWindow();
        infoWindow.setVisibility(View.GONE);
        outDoorMarker.setOnClickListener(this);
    }

    public OutDoorSpotMarker(Context context, int scenicId, ScenicSpotsBean scenicSpotsBean,
                             MarkersManager pm, BroadCastPointBean introBroadCastBean, SubsamplingScaleImageView subScaleImageView) {
        // Chains to the five-argument constructor, so all views already exist before the image
        // view is stored.
        this(context, scenicId, scenicSpotsBean, pm, introBroadCastBean);
        this.subScaleImageView = subScaleImageView;
    }

    public OutDoorSpotMarker(Context context, int scenicId, ScenicSpotsBean scenicSpotsBean,
                             MarkersManager pm, BroadCastPointBean introBroadCastBean, SubsamplingScaleImageView subScaleImageView, int parentId) {
        this(context, scenicId, scenicSpotsBean, pm, introBroadCastBean, subScaleImageView);
        this.parentId = parentId;
    }

    private void initInfoWindow() {
        spotThumbnail = (ImageView) infoWindow.findViewById(R.id.iv_thumbnail);

        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.bg_load_failed_rectangle)
                .showImageOnFail(R.mipmap.bg_load_failed_rectangle)
                .showImageOnLoading(R.mipmap.bg_loading_rectangle)
                .build();
        String url = "";
        // Only the first broadcast point's icon is loaded; with none, the url stays empty and the
        // loader shows its empty-uri image.
        if(scenicSpotsBean.getBroadcast_points() != null && scenicSpotsBean.getBroadcast_points().size() > 0){
            url = scenicSpotsBean.getBroadcast_points().get(0).getIcon_url();
        }
        imageLoader.displayImage(url, spotThumbnail, imageOptions);

        infoWindow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so comparing identity decides which one was tapped.
        if (v == outDoorMarker) {  //点击景点标记
            play();
            showInfoWindow();
            if (subScaleImageView != null) {
                subScaleImageView.delayRefresh();
            }
        } else if (v == infoWindow) {
            Intent intentSpotPlay = new Intent(context, SpotPlayActivity.class);
            intentSpotPlay.putExtra("spotId", scenicSpotsBean.getId());
            intentSpotPlay.putExtra("parentId", parentId);
            if (scenicSpotsBean.getBroadcast_points() != null && scenicSpotsBean.getBroadcast_points().size() > 0) {
                BroadCastPointBean poi = scenicSpotsBean.getBroadcast_points().get(0);
                // The activity starts only when the first broadcast point has audio, otherwise the
                // tap is ignored; parseInt throws NumberFormatException on a scenic id that is not
                // numeric.
                if (poi.getAudios() != null && poi.getAudios().size() > 0) {
                    ExplainAudioBean explainAudioBean = new ExplainAudioBean(poi.getAudios().get(0).getAudio_id(),
                            poi.getName(), poi.getIntro(), poi.getIcon_url(), poi.getAudios().get(0).getAudio_url(),
                            poi.getId(), scenicSpotsBean.getId(), Integer.parseInt(poi.getScenic_id()), 2);
                    intentSpotPlay.putExtra("audioData", explainAudioBean);
                    if (introBroadCastBean != null) {
                        intentSpotPlay.putExtra("floorIntro", introBroadCastBean);
                    }
                    context.startActivity(intentSpotPlay);
                }
            }
        }
    }

    public void showInfoWindow() {
        // 当景点讲解没有播放，才显示信息栏
        if ((infoWindow.getVisibility() != View.VISIBLE)
                && ((AudioService.mMediaPlayer == null)
                || !AudioService.mMediaPlayer.isPlaying() || (AudioService.mMediaPlayer.getSpot_id() != scenicSpotsBean.getId()))) {

            infoWindow.setVisibility(View.VISIBLE);
        }
        // Runs even when the window was not shown, so every pin tap restarts the five-second
        // auto-hide and closes the popup of the previously selected marker.
        markersManager.onMarkerClick(this);
    }

    public void play() {
        List<BroadCastPointBean> pois = scenicSpotsBean.getBroadcast_points();

        // With no broadcast points a toast is shown and nothing plays.
        if (pois == null || pois.size() < 1) {
            ToastUtil.showShortToast(context, R.string.no_broadcast_data);
            return;
        }
        BroadCastPointBean poi = pois.get(0);
        // A null result from getAudioBean is reported with the same no-data message.
        AudioBean audioBean = AudioUtil.getAudioBean(context , poi.getAudios(), Integer.parseInt(poi.getScenic_id()));
        if (audioBean == null){
            Toast.makeText(context , R.string.no_broadcast_data,Toast.LENGTH_SHORT).show();
        } else {
            // Both scenic id strings go through parseInt, which throws NumberFormatException if
            // either is not a decimal integer.
            PlayManager.play(context , audioBean.getAudio_id(), poi.getName(),
                    poi.getIntro(), poi.getIcon_url(),
                    audioBean.getAudio_url(), poi.getId(),
                    Integer.parseInt(poi.getScenic_spot_id()), scenicId, 2);
        }
    }

    /**
     * Called by the manager when the five-second timer fires or when another marker is selected.
     */
    public void hideInfoWindow() {
        infoWindow.setVisibility(View.GONE);
        if (subScaleImageView != null) {
            subScaleImageView.delayRefresh();
        }
    }

    /**
     * INVISIBLE rather than GONE hides the pin but keeps its space in the layout; the info window
     * is not affected.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            outDoorMarker.setVisibility(View.VISIBLE);
        } else {
            outDoorMarker.setVisibility(View.INVISIBLE);
        }
    }

    public void attachToParent(RelativeLayout targetParent, RelativeLayout.LayoutParams layoutParams) {
        // Index 0 puts the pin at the bottom of the drawing order, so info windows that
        // attachInfoWindowToParent appends later draw above it.
        targetParent.addView(outDoorMarker, 0, layoutParams);
    }

    public void attachInfoWindowToParent(RelativeLayout targetParent, RelativeLayout.LayoutParams layoutParams) {
        targetParent.addView(infoWindow, layoutParams);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public View getInfoView() {
        return infoWindow;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    @Override
    public View getRootView() {
        return outDoorMarker;
    }

    @Override
    public int getScenicId() {
        return scenicId;
    }

    @Override
    protected void remove(RelativeLayout parentView) {
        if (outDoorMarker != null && parentView != null) {
            parentView.removeView(outDoorMarker);
        }
    }

    /**
     * Ending only stops the icon animation; audio is not controlled here.
     */
    public void endPlay() {
        endAnimation();
    }

    public void startPlay() {
        startAnimation();
    }

    public View getOutDoorMarker() {
        return outDoorMarker;
    }

    public View getInfoWindow() {
        return infoWindow;
    }

    public void startAnimation() {
        markerIcon.setImageResource(R.drawable.marker_anim_drawable);
        AnimationDrawable animationDrawable = (AnimationDrawable) markerIcon.getDrawable();
        animationDrawable.start();
    }

    public void endAnimation() {
        Drawable bd = markerIcon.getDrawable();
        if (bd != null && bd instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) bd;
            if (bd != null) {
                animationDrawable.stop();
            }
        }
        // The played icon replaces the pin even if no animation was running, so a marker that was
        // ended once keeps the played look.
        markerIcon.setImageResource(R.mipmap.icon_marker_played);
        markerIcon.postInvalidate();
    }
}
