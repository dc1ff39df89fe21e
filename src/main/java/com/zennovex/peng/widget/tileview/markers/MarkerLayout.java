/*
 * Places marker views over a tiled image and reports taps on them. Each marker's coordinate is
 * converted once, when it is added, to unscaled image pixels and stored in its LayoutParams.
 * onLayout multiplies that position by the current scale and shifts it by the anchor fraction of
 * the marker's measured size. The setters all request a new layout, but setSize and defineBounds
 * only affect markers added after them, because conversion happens at add time. Hit testing is not
 * automatic: the caller passes tap points in this layer's coordinates to processHit.
 */
package com.zennovex.peng.widget.tileview.markers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * TileView上的标记层。标记坐标在添加时按defineBounds定义的坐标系换算为原图像素（未定义时即原图像素），
 * 再按当前缩放换算到屏幕位置；锚点(anchorX, anchorY)是标记自身宽高的倍数，
 * 例如(-0.5, -1)表示标记底边中点对准坐标点。
 */
public class MarkerLayout extends ViewGroup {

    /**
     * Multiplier applied to the stored pixel positions in onLayout; 1 means unscaled.
     */
    private float scale = 1;
    /**
     * Unscaled image size in pixels. It is read only when bounds are defined, and only at add
     * time.
     */
    private int baseWidth, baseHeight;
    /**
     * Edges of the caller's coordinate system: left and top map to pixel 0, right and bottom map
     * to baseWidth and baseHeight.
     */
    private double left, top, right, bottom;
    private boolean boundsDefined = false;
    /**
     * Default anchors for markers added with null anchors. (-0.5, -1) moves a 40x60 marker 20 px
     * left and 60 px up, so its bottom centre sits on the point.
     */
    private float anchorX = -0.5f, anchorY = -1f;
    private MarkerTapListener markerTapListener;

    public MarkerLayout(Context context) {
        super(context);
        // Without this, markers that an anchor pushes past this layer's edges would be clipped.
        setClipChildren(false);
    }

    public void setScale(float scale) {
        // Stored positions stay unscaled and only layout reads this value, so no marker params
        // need updating.
        this.scale = scale;
        requestLayout();
    }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        requestLayout();
    }

    /**
     * Markers already added keep the pixel positions computed under the old bounds.
     */
    public void defineBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        boundsDefined = true;
        requestLayout();
    }

    public void setAnchors(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        requestLayout();
    }

    /**
     * 坐标换算为原图（缩放为1时）的像素位置。
     */
    public double toPixelX(double x) {
        // Without bounds, the input is taken as pixels already. With bounds 0..100 and a baseWidth
        // of 2000, x = 25 gives 25 / 100 * 2000 = 500.
        return boundsDefined ? (x - left) / (right - left) * baseWidth : x;
    }

    public double toPixelY(double y) {
        // Top always maps to 0, even when it is larger than bottom. That flips the axis: with top
        // 90, bottom 0 and height 900, y = 60 gives (60 - 90) / (0 - 90) * 900 = 300.
        return boundsDefined ? (y - top) / (bottom - top) * baseHeight : y;
    }

    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        // Null anchors stay null here, so the layer defaults are read at every layout and a later
        // setAnchors still moves these markers.
        addView(view, new LayoutParams(toPixelX(x), toPixelY(y), anchorX, anchorY));
        return view;
    }

    public void setMarkerTapListener(MarkerTapListener listener) {
        this.markerTapListener = listener;
    }

    /**
     * (x, y)为本层坐标；落在某个可见标记上时回调MarkerTapListener。
     */
    public void processHit(int x, int y) {
        // With no listener, no hit test is run.
        if (markerTapListener == null) {
            return;
        }
        // Walks from the last child, which draws on top, so where markers overlap the topmost one
        // gets the tap. Only that first hit is reported. Left and top edges are inclusive, right
        // and bottom exclusive.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                markerTapListener.onMarkerTap(child, x, y);
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without constraint, so each takes its preferred size for
        // anchoring. The layer takes whatever size the parent's spec carries, whatever its mode.
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Example: lp.x 500, scale 0.5, anchor -0.5, width 40 gives 250 - 20 = 230, so the
            // marker spans 230 to 270. The int cast truncates toward zero.
            int x = (int) (lp.x * scale + (lp.anchorX != null ? lp.anchorX : anchorX) * w);
            int y = (int) (lp.y * scale + (lp.anchorY != null ? lp.anchorY : anchorY) * h);
            child.layout(x, y, x + w, y + h);
        }
    }

    public interface MarkerTapListener {
        void onMarkerTap(View view, int x, int y);
    }

    /**
     * Holds a marker's unscaled pixel position and optional per-marker anchors; a null anchor
     * means the layer default is used.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public double x, y;
        public Float anchorX, anchorY;

        public LayoutParams(double x, double y, Float anchorX, Float anchorY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.x = x;
            this.y = y;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }
}
