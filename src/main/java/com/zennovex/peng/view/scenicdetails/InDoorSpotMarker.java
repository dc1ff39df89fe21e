/*
 * Map marker for one indoor spot. It inflates a small layout with an icon and the spot's index
 * number and joins a RelativeLayout through attachToParent. On a tap it opens either a floor
 * navigation screen or the spot's audio screen, chosen by the spot's inside type. startPlay and
 * endPlay switch the icon between an animated playing drawable and a played icon. The two
 * constructors differ only in setting parentScenicId, which is otherwise 0.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.view.navigate.ScenicSpotsActivity;

import java.io.Serializable;

/**
 * Marker for an indoor spot on the map
 */
public class InDoorSpotMarker extends BaseMarker implements View.OnClickListener {

    /**
     * Public ratios: 15/225 is about 0.0667 and 1/14 is about 0.0714.
     */
    public static final float SPOT_MARKER_WIDTH_RATIO = 15.0f/225.0f;
    public static final float SPOT_MARKER_HEIGHT_RATIO = 1.0f/14.0f;

    private Context context;

    private View indoorMarkerView;
    private ImageView markerIcon;
    private TextView numTV; // index number
    private int parentScenicId;

    public InDoorSpotMarker(Context context, ScenicSpotsBean scenicSpotsBean) {
        this.context = context;
        this.scenicSpotsBean = scenicSpotsBean;
        // Inflating with a null root drops the XML root's layout params; attachToParent supplies
        // the real ones.
        indoorMarkerView =    LayoutInflater.from(context).inflate(R.layout.layout_marker_room, null);
        markerIcon = (ImageView) indoorMarkerView.findViewById(R.id.markerImage);
        numTV = (TextView) indoorMarkerView.findViewById(R.id.indexText);
        // String.valueOf is needed because setText(int) would treat the index as a resource id.
        numTV.setText(String.valueOf(scenicSpotsBean.getIndex()));
        indoorMarkerView.setOnClickListener(this);
    }

    public InDoorSpotMarker(Context context, ScenicSpotsBean scenicSpotsBean, int parentId) {
        this.context = context;
        this.scenicSpotsBean = scenicSpotsBean;
        this.parentScenicId = parentId;
        indoorMarkerView =    LayoutInflater.from(context).inflate(R.layout.layout_marker_room, null);
        markerIcon = (ImageView) indoorMarkerView.findViewById(R.id.markerImage);
        numTV = (TextView) indoorMarkerView.findViewById(R.id.indexText);
        numTV.setText(String.valueOf(scenicSpotsBean.getIndex()));
        indoorMarkerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // inside_type 2 opens the floor screen with the spot's floor list; any other value opens
        // the spot audio screen.
        if(scenicSpotsBean.getInside_type() == 2){
            Intent intent = new Intent(context, FloorNavigateActivity.class);
            intent.putExtra("floor_beans", (Serializable) scenicSpotsBean.getInside_scenic());
            intent.putExtra("scenic_id", parentScenicId);
            intent.putExtra("parentName", scenicSpotsBean.getName());
            intent.putExtra("parentPic", scenicSpotsBean.getPics());
            // Unlock state and price are added only when the host is a BaseScenicDetailsActivity;
            // other hosts leave these extras out.
            if (context instanceof BaseScenicDetailsActivity) {
                intent.putExtra("isUnLock", ((BaseScenicDetailsActivity) context).isUnLock);
                intent.putExtra("price", ((BaseScenicDetailsActivity) context).mPrice);
            }
            // Only the first broadcast point is passed as the intro audio, and only when the list
            // is non-null and non-empty.
            if (scenicSpotsBean.getBroadcast_points() != null && scenicSpotsBean.getBroadcast_points().size() > 0){
                intent.putExtra("intro_audio_url", (Serializable) scenicSpotsBean.getBroadcast_points().get(0));
            }
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, ScenicSpotsActivity.class);
            intent.putExtra("titleName",scenicSpotsBean.getName());
            intent.putExtra("broadCastPointBeans",(Serializable) scenicSpotsBean.getBroadcast_points());
            // parentId is sent only when nonzero, so markers built with the two-argument
            // constructor leave it out.
            if (parentScenicId !=0){
                intent.putExtra("parentId",parentScenicId);
            }
            context.startActivity(intent);
        }

    }

    public void attachToParent(RelativeLayout targetParent, RelativeLayout.LayoutParams layoutParams){

        // Android throws if this view already has a parent, so call remove before attaching it
        // again.
        targetParent.addView(indoorMarkerView,layoutParams);


    }

    @Override
    public View getInfoView() {
      return  null;
    }

    @Override
    public View getRootView() {
        return indoorMarkerView;
    }

    @Override
    protected void remove(RelativeLayout parentView) {
        if (indoorMarkerView != null && parentView != null) {
            parentView.removeView(indoorMarkerView);
        }
    }

    public void endPlay(){
        Drawable bd = markerIcon.getDrawable();
        // The animation is stopped only when the current icon is an AnimationDrawable; either way,
        // the icon becomes the played image.
        if (bd != null && bd instanceof AnimationDrawable) {
            final AnimationDrawable ad = (AnimationDrawable) bd;
            if (bd != null){
                ad.stop();
            }
        }
        markerIcon.setImageResource(R.mipmap.icon_marker_played);
        markerIcon.postInvalidate();
    }

    public void startPlay() {
        markerIcon.setImageResource(R.drawable.marker_anim_drawable);
        // The cast relies on marker_anim_drawable being an animation list; start() begins cycling
        // its frames.
        AnimationDrawable anim = (AnimationDrawable) markerIcon.getDrawable();
        anim.start();
    }

    public void setVisible(boolean isVisible){
        if(isVisible)
            indoorMarkerView.setVisibility(View.VISIBLE);
        else
            indoorMarkerView.setVisibility(View.GONE);
    }

    public void setPicWidthAndHeight(float picWidth, float picHeight) {
        View view = indoorMarkerView.findViewById(R.id.markerImage);
        // The cast expects the icon's parent to be a FrameLayout, and the float sizes are
        // truncated to whole pixels.
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) view.getLayoutParams();
        ll.width = (int)picWidth;
        ll.height = (int)picHeight;
        view.setLayoutParams(ll);
    }

    public View getIndoorMarkerView() {
        return indoorMarkerView;
    }



}
