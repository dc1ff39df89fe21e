/*
 * Abstract base for markers drawn over a map view. It holds the spot bean and id, the marker's
 * size, touch and distance values, and its position. Setting x or y also derives where the info
 * window goes. Subclasses supply the root and info views and how to take the view out of a
 * RelativeLayout. setX reads width, so call setWidth before setX if the window offset should use
 * the new width.
 */
package com.zennovex.peng.view.scenicdetails;

import android.view.View;
import android.widget.RelativeLayout;

import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LogUtil;

/**
 * Base class of all markers
 */
public abstract class BaseMarker
{
    public static String NORMAL_TYPE = "normal_type";// normal marker
    public static String MORE_TYPE="more_type";// "more" marker

    /**
     * Starts as NORMAL_TYPE until setMarkerType changes it.
     */
    private String markerType=NORMAL_TYPE;// marker type

    protected View rootView;// root view of the marker

    protected ScenicSpotsBean scenicSpotsBean;// spot bean of this marker

    protected int scenicId;// spot id

    /**
     * The default size is 80 by 100. setX reads width to center the info window over the marker.
     */
    protected float width=80;// spot view width
    protected float height=100;

    // current touch position
    protected float currentX;
    protected float currentY;

    /**
     * Stored only; callers set and read these values.
     */
    protected float distanceX;
    protected float distanceY;


    protected float x;// position of the view
    protected float y;

    protected float infoWidth; // width and height of the info view
    protected float infoHeight;

    protected float infoWindowX; // x of the info window on the map
    protected float infoWindowY; // y of the info window on the map

    public String getMarkerType() {
        return markerType;
    }

    public void setMarkerType(String markerType) {
        this.markerType = markerType;
    }

    public float getInfoWindowX() {
        return infoWindowX;
    }

    /**
     * Writes the value directly; the next setX call recomputes it and overwrites it.
     */
    public void setInfoWindowX(float infoWindowX) {
        this.infoWindowX = infoWindowX;
    }

    public float getInfoWidth() {
        return infoWidth;
    }

    public void setInfoWidth(float infoWidth) {
        this.infoWidth = infoWidth;
    }

    public float getInfoHeight() {
        return infoHeight;
    }

    public void setInfoHeight(float infoHeight) {
        this.infoHeight = infoHeight;
    }

    public float getInfoWindowY() {
        return infoWindowY;
    }

    public void setInfoWindowY(float infoWindowY) {
        this.infoWindowY = infoWindowY;
    }

    public float getX() {
        return  x;
    }

    public float getY() {

        return y;
    }

    public void setX(float x) {
        this.x = x;
        // Centers a 25dp-wide window on the marker by moving left half of 25dp and right half the
        // marker width. Example: x=100, width=80, with 25dp giving 50px at density 2, the result
        // is 100-25+40=115.
        infoWindowX=x -DisplayUtil.dip2px(SMaoApplication.getContext(),25)/2+width/2;
        LogUtil.i("window\u7684X",infoWindowX+"");
    }

    public void setY(float y) {
        this.y = y;
        // Puts the window 35dp above the marker's y. Example: y=300 at density 2 gives 300-70=230.
        infoWindowY=y -DisplayUtil.dip2px(SMaoApplication.getContext(),35);
        LogUtil.i("window\u7684Y",infoWindowY+"");
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getDistanceX() {
        return distanceX;
    }

    public float getDistanceY() {
        return distanceY;
    }

    public void setDistanceX(float distanceX) {
        this.distanceX = distanceX;
    }

    public void setDistanceY(float distanceY) {
        this.distanceY = distanceY;
    }

    public abstract View getRootView();


    /**
     * May return null; InDoorSpotMarker has no info view.
     */
    public abstract View getInfoView();

    public ScenicSpotsBean getScenicSpotsBean() {
        return scenicSpotsBean;
    }

    public int getScenicId() {
        return scenicId;
    }

    /**
     * Implementations remove only their own root view from parentView.
     */
    protected abstract void remove(RelativeLayout parentView);

    public void setScenicSpotsBean(ScenicSpotsBean scenicSpotsBean) {
        this.scenicSpotsBean = scenicSpotsBean;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public float getCurrentX() {
        return currentX;
    }

    public float getCurrentY() {
        return currentY;
    }

    public void setCurrentX(float currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(float currentY) {
        this.currentY = currentY;
    }
}
