/*
 * Shows one image decoded from a Uri at reduced resolution. It keeps a single transform (scale,
 * tx, ty) from original-image pixels to view pixels and moves the marker views in a separate layer
 * whenever that transform changes. Decoding runs on the main thread from posted runnables after
 * setImage or a size change, needs a non-zero view size, and reports to OnImageEventListener.
 * Pinch, drag and double-tap change the transform through zoom or the scroll callback, and both
 * paths end in update, which clamps the offsets, redraws and places every marker. Markers need
 * setParentLayout first, because attaching them uses the layer it creates.
 */
package com.zennovex.peng.widget.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennovex.peng.view.scenicdetails.BaseMarker;
import com.zennovex.peng.view.scenicdetails.InDoorSpotMarker;
import com.zennovex.peng.view.scenicdetails.LockMarker;
import com.zennovex.peng.view.scenicdetails.OutDoorSpotMarker;
import com.zennovex.peng.view.scenicdetails.PoisMarker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 可缩放、拖动的平面图，并在图上放置景点标记。
 * <p>
 * 图片用BitmapFactory按View大小降采样解码（保留约两倍View的分辨率），初始居中完整显示，最大放大到4倍。
 * 标记坐标(BaseMarker.getX/getY)是原图像素坐标；标记View放在setParentLayout给出的父布局中、
 * 紧盖在本View之上的一层RelativeLayout里，以底边中点对准坐标点，随缩放、拖动移动，大小不变。
 * 室外景点的信息窗和POI的提示文字放在标记正上方。
 */
public class SubsamplingScaleImageView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<BaseMarker> markers = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private Uri uri;
    private Bitmap bitmap;
    /**
     * sWidth and sHeight are the original size from the bounds pass; sampleSize is the
     * power-of-two factor the stored bitmap was decoded with.
     */
    private int sWidth, sHeight, sampleSize = 1;
    private float scale, minScale, tx, ty; // 屏幕坐标 = 原图坐标 * scale + (tx, ty)
    private OnImageEventListener onImageEventListener;
    /**
     * Created by setParentLayout; null before that and again after recycle.
     */
    private RelativeLayout markerLayer;

    /**
     * Kept as a field so refreshMarkers can remove an already posted copy before posting again.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMarkers(true);
        }
    };

    /**
     * The same instance is posted from setImage and onSizeChanged. load's bitmap check makes a
     * second run return at once.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous event, so zoom applies it
                // incrementally to the current scale.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required for the detector to report the later scroll,
                // tap and double-tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are old minus new position, so subtracting them moves the image
                // with the finger.
                tx -= distanceX;
                ty -= distanceY;
                update();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reported only once a double tap is ruled out.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Example: with minScale 0.125 and scale 0.3 the factor is about 0.417, which
                // returns to 0.125. At minScale the factor 2 gives 0.25.
                zoom(scale > minScale ? minScale / scale : 2, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setImage(ImageSource imageSource) {
        // The old bitmap must go first, because load returns early while a bitmap exists.
        recycleBitmap();
        uri = imageSource.getUri();
        // 解码推迟到当前调用结束之后，调用方随后设置的监听器也能收到回调
        post(loadRunnable);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.onImageEventListener = listener;
    }

    /**
     * 在父布局中紧盖本View加一层标记图层。
     */
    public void setParentLayout(RelativeLayout parentLayout) {
        if (markerLayer == null) {
            markerLayer = new RelativeLayout(getContext());
            // Inserting at the index after this view puts the layer directly above it in drawing
            // order. Later calls keep the first layer and ignore their argument.
            parentLayout.addView(markerLayer, parentLayout.indexOfChild(this) + 1,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void addMarkers(BaseMarker marker) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) marker.getWidth(), (int) marker.getHeight());
        if (marker instanceof OutDoorSpotMarker) {
            ((OutDoorSpotMarker) marker).attachToParent(markerLayer, lp);
        } else if (marker instanceof InDoorSpotMarker) {
            ((InDoorSpotMarker) marker).attachToParent(markerLayer, lp);
        } else if (marker instanceof LockMarker) {
            ((LockMarker) marker).attachToParent(markerLayer, lp);
        } else if (marker instanceof PoisMarker) {
            // 标记和提示文字共用同一份布局参数，自适应大小
            ((PoisMarker) marker).attachToParent(markerLayer, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        // Before an image is loaded scale, tx and ty are 0, so the marker lands at the view's
        // top-left corner until fit calls update and places all markers again.
        markers.add(marker);
        placeMarker(marker);
    }

    /**
     * 室外景点的信息窗最后加入，显示在所有标记之上。
     */
    public void addInfoWindows() {
        for (BaseMarker marker : markers) {
            if (marker instanceof OutDoorSpotMarker) {
                ((OutDoorSpotMarker) marker).attachInfoWindowToParent(markerLayer, new RelativeLayout.LayoutParams(
                        (int) marker.getInfoWidth(), (int) marker.getInfoHeight()));
                // place skips views without a parent, so info windows attached here need a fresh
                // placement.
                placeMarker(marker);
            }
        }
    }

    public void cleanAllMarkers() {
        markers.clear();
        if (markerLayer != null) {
            // The layer itself stays in place, so new markers can be added without calling
            // setParentLayout again.
            markerLayer.removeAllViews();
        }
    }

    /**
     * 按当前缩放和位置重新摆放所有标记；immediately为false时在下一次消息循环中摆放。
     */
    public void refreshMarkers(boolean immediately) {
        if (!immediately) {
            // Removing the pending copy first merges several calls within one message-loop pass
            // into a single placement.
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
            return;
        }
        for (BaseMarker marker : markers) {
            placeMarker(marker);
        }
    }

    public void delayRefresh() {
        refreshMarkers(false);
    }

    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            invalidate();
        }
    }

    /**
     * 释放图片和所有标记，移除标记图层。
     */
    public void recycle() {
        recycleBitmap();
        uri = null;
        cleanAllMarkers();
        if (markerLayer != null && markerLayer.getParent() != null) {
            ((RelativeLayout) markerLayer.getParent()).removeView(markerLayer);
        }
        // A later setParentLayout will create and insert a new layer.
        markerLayer = null;
    }

    private void load() {
        // load returns without doing anything if there is no source, if a bitmap already exists,
        // or if the view has no size yet; in the no-size case onSizeChanged posts load again
        // later.
        if (uri == null || bitmap != null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            decode(options);
            sWidth = options.outWidth;
            sHeight = options.outHeight;
            if (sWidth <= 0 || sHeight <= 0) {
                throw new IOException("无法解码图片: " + uri);
            }
            sampleSize = 1;
            // Halves until a further halving would drop below twice the view size. Example: a
            // 4000x3000 image in a 500x400 view stops at 2 (2000>=1000 and 1500>=800, then
            // 750<800), giving a 2000x1500 bitmap.
            while (sWidth / (sampleSize * 2) >= getWidth() * 2 && sHeight / (sampleSize * 2) >= getHeight() * 2) {
                sampleSize *= 2;
            }
            // Fresh options, so inJustDecodeBounds from the first pass is not carried over.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = decode(options);
            if (bitmap == null) {
                throw new IOException("无法解码图片: " + uri);
            }
        } catch (Exception e) {
            if (onImageEventListener != null) {
                onImageEventListener.onImageLoadError(e);
            }
            return;
        }
        // The fit runs before the callbacks, so markers added from the listener are placed with
        // the real transform.
        fit();
        if (onImageEventListener != null) {
            onImageEventListener.onReady();
            onImageEventListener.onImageLoaded();
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, because the bounds pass has already consumed the first
        // one.
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 居中完整显示整张图。
     */
    private void fit() {
        // Scale in original-pixel units. Example: 500x400 view and 4000x3000 image give min(0.125,
        // 0.133) = 0.125, so the width fills the view.
        minScale = Math.min((float) getWidth() / sWidth, (float) getHeight() / sHeight);
        scale = minScale;
        update();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamped between the fitting scale and 4 times it, e.g. 0.125 to 0.5.
        float newScale = Math.max(minScale, Math.min(scale * factor, minScale * 4));
        // Keeps the image point under the focus fixed. Example: focusX 250, tx 0, scale 0.125 to
        // 0.25 gives tx = 250 - 250 * 2 = -250, and original x 2000 stays at 250.
        tx = focusX - (focusX - tx) * newScale / scale;
        ty = focusY - (focusY - ty) * newScale / scale;
        scale = newScale;
        update();
    }

    /**
     * 比View小的方向居中，比View大的方向不露出空白；然后重绘并移动标记。
     */
    private void update() {
        tx = clamp(tx, getWidth(), sWidth * scale);
        ty = clamp(ty, getHeight(), sHeight * scale);
        invalidate();
        // Markers are repositioned synchronously on every gesture step.
        refreshMarkers(true);
    }

    private static float clamp(float pos, int viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            // Example: in a 500 px view a 400 px image gets offset 50, while a 1000 px image keeps
            // tx between -500 and 0.
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(pos, 0));
    }

    private void placeMarker(BaseMarker marker) {
        // Adding getLeft and getTop converts view coordinates into the layer's, because the layer
        // fills the parent layout this view sits in.
        float x = marker.getX() * scale + tx + getLeft();
        float y = marker.getY() * scale + ty + getTop();
        // The top edge of the marker, where the info window's bottom is placed.
        float top = y - marker.getHeight();
        if (marker instanceof PoisMarker) {
            PoisMarker poisMarker = (PoisMarker) marker;
            place(poisMarker.getPoisMarkerView(), x, y);
            place(poisMarker.getInfoWindow(), x, top);
        } else if (marker.getRootView() != null) {
            place(marker.getRootView(), x, y);
            if (marker.getInfoView() != null) {
                place(marker.getInfoView(), x, top);
            }
        }
    }

    /**
     * 让view的底边中点落在(x, y)。
     */
    private static void place(View view, float x, float y) {
        if (view.getParent() == null) {
            return; // 尚未加入图层的信息窗，由addInfoWindows摆放
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp.width, height = lp.height;
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so such views are measured to get
        // their natural size.
        if (width <= 0 || height <= 0) {
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        // Example: a 40x60 view placed at (200, 300) gets translation (180, 240). Translation
        // moves it without a layout pass.
        view.setTranslationX(x - width / 2f);
        view.setTranslationY(y - height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null) {
            // 在布局过程之后解码：onImageLoaded中加入的标记要经过测量才有大小
            post(loadRunnable);
        } else {
            // Refitting resets zoom and pan to show the whole image.
            fit();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Bitmap pixel b lands at b * sampleSize * scale + t, which is the stored transform
        // applied to original coordinate b * sampleSize.
        canvas.translate(tx, ty);
        canvas.scale(scale * sampleSize, scale * sampleSize);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector is skipped during a pinch so focus movement is not also taken as a
        // drag.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * load calls onReady and then onImageLoaded after a successful decode, and onImageLoadError on
     * failure.
     */
    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onPreviewReleased();
    }
}
