/*
 * Draws one facility point on the map as a small icon view plus a name label that starts hidden.
 * Tapping the icon shows the label and reports the marker to the MarkersManager, which can hide
 * the label again through hideTipTV. attachToParent adds both views to a container with the same
 * layout params. setVisible hides both views on false but shows only the icon on true.
 */
package com.zennovex.peng.view.scenicdetails;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;

public class PoisMarker extends BaseMarker implements View.OnClickListener {

    public static final float POIS_MARKER_WIDTH_RATIO = 22;
    public static final float POIS_MARKER_HEIGHT_RATIO = 24;
    private MarkersBean.ScenicPointData scenicPoint;
    private MarkersManager markersManager;
    private View poisMarkerView;
    private View infoWindow;

    /**
     * The context is cast to Activity to read display metrics, so it must be an activity.
     */
    public PoisMarker(Context context, MarkersBean.ScenicPointData scenicPoint, MarkersManager markersManager) {
        this.scenicPoint = scenicPoint;
        this.markersManager = markersManager;
        poisMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_custom_marker,null);
        ImageView markerPic = (ImageView)poisMarkerView.findViewById(R.id.markerImage);
        FrameLayout.LayoutParams fl =(FrameLayout.LayoutParams)markerPic.getLayoutParams();

        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics((Activity)context);
        // Icon size is 21 by 24 dp converted to pixels; at density 2.0 that gives 42 by 48.
        fl.width = (int)(21*metrics.density);
        fl.height =(int)(24*metrics.density);

        markerPic.setLayoutParams(fl);
        poisMarkerView.setOnClickListener(this);
        // The index label of the shared marker layout is hidden for facility markers.
        poisMarkerView.findViewById(R.id.indexText).setVisibility(View.GONE);

        infoWindow = LayoutInflater.from(context).inflate(R.layout.layout_infowindow,null);
        TextView tv = (TextView)infoWindow.findViewById(R.id.tv_poi_name);
        tv.setText(scenicPoint.getName());
        // The label starts hidden and appears only after a tap.
        infoWindow.setVisibility(View.GONE);
    }




    /**
     * 隐藏提示文字
     */
    public void hideTipTV(){
        LogUtil.i("ycc", "poisMarker--hide");
        infoWindow.setVisibility(View.GONE);
    }

    /**
     * 显示提示文字
     */
    public void showTipTV(){
        LogUtil.i("ycc","poisMarker--show");
        infoWindow.setVisibility(View.VISIBLE);
    }


    @Override
    public View getInfoView() {
        return null;
    }

    @Override
    protected void remove(RelativeLayout parentView) {

    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        showTipTV();
        markersManager.onMarkerClick(this);
    }

    public void attachToParent(RelativeLayout targetParent, RelativeLayout.LayoutParams layoutParams){
        // Both views get the same layout params, so the label sits at the icon's position; it is
        // added second and so draws above the icon.
        targetParent.addView(poisMarkerView, layoutParams);
        targetParent.addView(infoWindow, layoutParams);
    }

    /**
     * Showing brings back only the icon, and the label stays hidden until tapped; hiding removes
     * both.
     */
    public void setVisible(boolean visible) {
        if(visible)
            poisMarkerView.setVisibility(View.VISIBLE);
        else {
            poisMarkerView.setVisibility(View.GONE);
            infoWindow.setVisibility(View.GONE);
        }
    }

    public MarkersBean.ScenicPointData getScenicPoint() {
        return scenicPoint;
    }

    public void setScenicPoint(MarkersBean.ScenicPointData scenicPoint) {
        this.scenicPoint = scenicPoint;
    }

    public View getImageButton() {
        return poisMarkerView;
    }

    public View getTipTv() {
        return infoWindow;
    }



    public View getPoisMarkerView() {
        return poisMarkerView;
    }

    public void setPoisMarkerView(View poisMarkerView) {
        this.poisMarkerView = poisMarkerView;
    }

    public View getInfoWindow() {
        return infoWindow;
    }

    public void setInfoWindow(View infoWindow) {
        this.infoWindow = infoWindow;
    }
}
