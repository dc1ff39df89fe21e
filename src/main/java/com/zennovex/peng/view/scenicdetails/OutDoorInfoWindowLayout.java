/*
 * A self-inflating info-window view for an outdoor scenic spot: it shows the icon of the spot's
 * first broadcast point and, when tapped, opens SpotPlayActivity with that point's first audio.
 * The spot and floor-intro beans are stored before init() runs, because init() reads the spot bean
 * to choose the thumbnail url.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.view.SpotPlayActivity;

public class OutDoorInfoWindowLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView spotThumbnail;

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private ScenicSpotsBean scenicSpotsBean;
    private BroadCastPointBean introBroadCastBean;

    public OutDoorInfoWindowLayout(Context context, ScenicSpotsBean scenicSpotsBean, BroadCastPointBean introBroadCastBean) {
        super(context);
        this.scenicSpotsBean = scenicSpotsBean;
        this.introBroadCastBean = introBroadCastBean;
        init();
    }

    /**
     * These XML constructors leave scenicSpotsBean null, so init() shows the empty-url image.
     */
    public OutDoorInfoWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutDoorInfoWindowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes this layout the parent, so the findViewById calls
        // below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_info_window, this, true);
        spotThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);

        imageLoader = ImageLoader.getInstance();
        // Loaded thumbnails are cached in memory and on disk; the loading placeholder shows until
        // the fetch ends, and the failed image replaces it on error.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.bg_load_failed_rectangle)
                .showImageOnFail(R.mipmap.bg_load_failed_rectangle)
                .showImageOnLoading(R.mipmap.bg_loading_rectangle)
                .build();
        String url = "";
        // Only the first broadcast point's icon is used; with no points the url stays empty and
        // the empty-uri image appears.
        if(scenicSpotsBean != null && scenicSpotsBean.getBroadcast_points() != null && scenicSpotsBean.getBroadcast_points().size() > 0){
            url = scenicSpotsBean.getBroadcast_points().get(0).getIcon_url();
        }
        imageLoader.displayImage(url, spotThumbnail, imageOptions);

        // The whole layout is clickable, so every tap reaches onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With only a default branch, every click takes the same path whatever the view id.
        switch (v.getId()) {
            default:
                Intent intentSpotPlay = new Intent(getContext(), SpotPlayActivity.class);
                intentSpotPlay.putExtra("spotId", scenicSpotsBean.getId());
                // The activity starts only when the first broadcast point has at least one audio,
                // otherwise the tap does nothing; Integer.parseInt throws NumberFormatException if
                // the point's scenic id is not a decimal integer.
                if (scenicSpotsBean.getBroadcast_points() != null && scenicSpotsBean.getBroadcast_points().size() > 0) {
                    BroadCastPointBean poi = scenicSpotsBean.getBroadcast_points().get(0);
                    if (poi.getAudios() != null && poi.getAudios().size() > 0) {
                        ExplainAudioBean explainAudioBean = new ExplainAudioBean(poi.getAudios().get(0).getAudio_id(),
                                poi.getName(), poi.getIntro(), poi.getIcon_url(), poi.getAudios().get(0).getAudio_url(),
                                poi.getId(), scenicSpotsBean.getId(), Integer.parseInt(poi.getScenic_id()), 2);
                        intentSpotPlay.putExtra("audioData", explainAudioBean);
                        // floorIntro is sent only when an intro bean was given.
                        if (introBroadCastBean != null) {
                            intentSpotPlay.putExtra("floorIntro", introBroadCastBean);
                        }
                        getContext().startActivity(intentSpotPlay);
                    }
                }
                break;
        }
    }
}
