/*
 * ImageView drawn through its own matrix, whose whole state is a uniform scale and the image's
 * top-left offset x, y; every change goes through apply, which clamps the offset and rebuilds the
 * matrix. Pinches change the scale around the focus point, drags and flings move the offset, and a
 * fling runs as an Animation stepped once per frame by a posted runnable. reset recomputes the fit
 * scale and centres the image whenever the drawable or the view size changes. All touches go to
 * the scale detector, and to the gesture detector only while no pinch is in progress.
 */
package com.zennovex.peng.widget.gustureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、惯性滑动的图片。图片初始居中完整显示（最小缩放），最大放大到4倍；
 * 双击在两者间切换；单击触发OnClickListener。
 */
public class GestureImageView extends ImageView {

    /**
     * Relative to minScale, not absolute: with a fit scale of 0.5 the largest allowed scale is
     * 2.0.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix imageMatrix;
    /**
     * scale converts image pixels to view pixels; minScale is the fit-the-whole-image scale set by
     * reset and is the lower bound for scale.
     */
    private float scale, minScale, x, y; // 图片左上角在View中的位置
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * The running animation, or null; onDown clears it, so touching the image stops a fling.
     */
    private Animation animation;
    private long lastFrameTime;

    /**
     * Each frame passes the milliseconds since the previous frame to update, reposts itself while
     * update returns true, and drops the animation once it returns false.
     */
    private final Runnable animationFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (animation != null && animation.update(GestureImageView.this, now - lastFrameTime)) {
                lastFrameTime = now;
                postOnAnimation(this);
            } else {
                animation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageMatrix = new Matrix();
        // With the MATRIX scale type, ImageView draws using the matrix passed to setImageMatrix as
        // is.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                animation = null;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                move(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                FlingAnimation fling = new FlingAnimation();
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float advanceX, float advanceY) {
                        // Fling steps go through move, so apply stops the image at its edges as it
                        // would for a drag.
                        move(advanceX, advanceY);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                animate(fling);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap comes only after the double-tap timeout passes, so a
                // double tap does not also count as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor is chosen so the result lands on the target: zoomed in returns to
                // minScale, at minScale goes to twice minScale. Example: minScale 0.5 and scale
                // 0.5 give a factor of 2, so scale becomes 1.0 around the tapped point.
                zoom((scale > minScale ? minScale : minScale * 2) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /**
     * 居中完整显示。ImageView构造过程中也会调用setImageDrawable，此时字段尚未初始化。
     */
    private void reset() {
        Drawable d = getDrawable();
        // A zero view width means layout has not run yet; a drawable without a positive intrinsic
        // size cannot give a fit scale.
        if (imageMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Fit scale: a 1080x1920 view and a 2160x1080 image give min(0.5, 1.78) = 0.5, so the
        // image shows at 1080x540 with y = (1920-540)/2 = 690.
        minScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        scale = minScale;
        x = (getWidth() - d.getIntrinsicWidth() * scale) / 2;
        y = (getHeight() - d.getIntrinsicHeight() * scale) / 2;
        apply();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The scale is clamped to [minScale, minScale*MAX_ZOOM] first, and f is the factor
        // actually applied, so the offset math matches the clamped scale.
        float newScale = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
        float f = newScale / scale;
        // Keeps the image point under the focus fixed: focus 500, x 100 and f 2 give x = 500 -
        // 400*2 = -300.
        x = focusX - (focusX - x) * f;
        y = focusY - (focusY - y) * f;
        scale = newScale;
        apply();
    }

    private void move(float dx, float dy) {
        x += dx;
        y += dy;
        apply();
    }

    /**
     * 比View小的方向居中，比View大的方向不露出空白。
     */
    private void apply() {
        Drawable d = getDrawable();
        // scale is still 0 before reset has ever succeeded, so nothing is applied until then.
        if (d == null || scale <= 0) {
            return;
        }
        x = clamp(x, getWidth(), d.getIntrinsicWidth() * scale);
        y = clamp(y, getHeight(), d.getIntrinsicHeight() * scale);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(x, y);
        setImageMatrix(imageMatrix);
    }

    private static float clamp(float pos, int viewSize, float imageSize) {
        // An image that fits along this axis is centred; one that is larger is held so no gap
        // shows. Example: view 1000, image 1500: pos 200 becomes 0, pos -800 becomes -500.
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(pos, 0));
    }

    private void animate(Animation animation) {
        this.animation = animation;
        lastFrameTime = SystemClock.uptimeMillis();
        // The pending frame is removed so only one frame chain runs, and lastFrameTime is reset so
        // the first step measures from now.
        removeCallbacks(animationFrame);
        postOnAnimation(animationFrame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Decided once per gesture, at ACTION_DOWN, from the zoom level at that moment.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // 放大后由自己处理拖动，不让外层ViewPager翻页
            getParent().requestDisallowInterceptTouchEvent(scale > minScale);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always returns true so this view keeps receiving the rest of the gesture even when both
        // detectors ignore an event.
        return true;
    }
}
