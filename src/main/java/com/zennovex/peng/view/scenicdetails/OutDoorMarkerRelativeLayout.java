/*
 * A self-inflating marker view that shows a spot's index number over a pin icon and switches that
 * icon between a running frame animation and a static played icon. startAnimation loads the
 * animation drawable and starts it, and endAnimation stops whatever animation is showing and puts
 * the played icon in its place.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.ScenicSpotsBean;

public class OutDoorMarkerRelativeLayout extends RelativeLayout{
    private TextView numTV;
    private ImageView markerIcon;

    private ScenicSpotsBean scenicSpotsBean;

    public OutDoorMarkerRelativeLayout(Context context, ScenicSpotsBean scenicSpotsBean) {
        super(context);
        this.scenicSpotsBean = scenicSpotsBean;
        init();
    }

    public OutDoorMarkerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutDoorMarkerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.outdoor_spot_marker_layout, this, true);
        numTV = (TextView) findViewById(R.id.indexText);
        markerIcon = (ImageView) findViewById(R.id.markerImage);

        // Instances inflated from XML have no bean, so the index text keeps the layout's default.
        if (scenicSpotsBean != null) {
            numTV.setText(String.valueOf(scenicSpotsBean.getIndex()));
        }
    }


    /**
     * 启动播放的动画效果
     */
    public void startAnimation() {
        markerIcon.setImageResource(R.drawable.marker_anim_drawable);
        // The cast assumes the drawable resource is an animation list; any other drawable type
        // throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable)markerIcon.getDrawable();
        animationDrawable.start();
    }

    /**
     * 结束播放的动画效果
     */
    public void endAnimation() {
        Drawable bd = markerIcon.getDrawable();
        if (bd != null && bd instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable)bd;
            if (bd != null) {
                animationDrawable.stop();
            }
        }
        // The played icon is set even when no animation was running.
        markerIcon.setImageResource(R.mipmap.icon_marker_played);
        // postInvalidate asks for a redraw and may be called from any thread.
        markerIcon.postInvalidate();
    }
}
