/*
 * Holds two children, a TileCanvas that draws tiles and a MarkerLayout. Both are sized to the
 * image at the current scale and shown by scrolling this view, not by moving them. Scroll position
 * and scale are the shared state: scrollTo keeps the position within the content, and setScale
 * clamps the scale, re-applies that constraint and redraws. Each draw picks a detail level, finds
 * the visible rows and columns, draws cached tiles and asks requestTile for missing ones. Those
 * results return on the main thread and trigger another draw. Every touch reaches a scale detector
 * for pinch zoom; single-finger drags scroll, and short taps go to MarkerLayout.
 */
package com.zennovex.peng.widget.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zennovex.peng.widget.tileview.graphics.BitmapProvider;
import com.zennovex.peng.widget.tileview.markers.MarkerLayout;
import com.zennovex.peng.widget.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 分块加载的大图。
 * <p>
 * setSize给出原图（缩放为1时）的像素大小；addDetailLevel(scale, data)登记一个细节级别，该级别的图
 * 按256像素切块，第row行第column列的瓦片由BitmapProvider根据Tile(column, row, data)在后台线程取得。
 * 绘制时选用不小于当前缩放的最小级别（没有则用最大级别），只请求可见的瓦片。
 * 单指拖动、双指缩放；缩放范围从整图可见到2倍。标记见MarkerLayout。
 */
public class TileView extends FrameLayout {

    private static final int TILE_SIZE = 256;
    private static final float MAX_SCALE = 2f;
    private static final int CACHE_SIZE = 64;
    /**
     * Tile count from the latest draw, read by cache eviction so the cache never holds fewer
     * entries than one screen needs.
     */
    private int visibleTiles;

    private final TileCanvas tileCanvas;
    private final MarkerLayout markerLayout;
    private final List<Float> levelScales = new ArrayList<>();
    private final List<String> levelData = new ArrayList<>();
    /**
     * An access-ordered map used as an LRU cache: get moves an entry to the end, so eviction drops
     * the tile drawn longest ago. Keys have the form levelScale:row:col.
     */
    private final Map<String, TileEntry> tiles = new LinkedHashMap<String, TileEntry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, TileEntry> eldest) {
            // Example: with 80 visible tiles the limit is 80, otherwise 64. Entries holding a null
            // bitmap count too, and once evicted they are requested again.
            return size() > Math.max(CACHE_SIZE, visibleTiles);
        }
    };
    /**
     * Keys with a request in flight. It is changed only on the main thread.
     */
    private final Set<String> pending = new HashSet<>();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private BitmapProvider bitmapProvider;
    private ExecutorService executor;
    private int baseWidth, baseHeight;
    private float scale = 1;
    private boolean transitionsEnabled = true;
    private float downX, downY, lastX, lastY;
    /**
     * NaN means no center is waiting; pendingCenterY is read only when pendingCenterX is not NaN.
     */
    private double pendingCenterX = Double.NaN, pendingCenterY;

    public TileView(Context context) {
        super(context);
        tileCanvas = new TileCanvas(context);
        markerLayout = new MarkerLayout(context);
        addView(tileCanvas);
        addView(markerLayout);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float fx = detector.getFocusX(), fy = detector.getFocusY();
                // The focus point in unscaled content pixels. Example: scrollX 100, fx 200 and
                // scale 0.5 give cx 600.
                double cx = (getScrollX() + fx) / scale, cy = (getScrollY() + fy) / scale;
                setScale(scale * detector.getScaleFactor());
                // Continuing the example, if the scale becomes 1 the view scrolls to 600 - 200 =
                // 400, keeping the same content under the fingers. scrollTo clamps the result.
                scrollTo((int) (cx * scale - fx), (int) (cy * scale - fy));
                return true;
            }
        });
    }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        markerLayout.setSize(width, height);
        requestLayout();
    }

    public void addDetailLevel(float detailScale, String data) {
        int i = 0;
        while (i < levelScales.size() && levelScales.get(i) < detailScale) i++;
        levelScales.add(i, detailScale);
        levelData.add(i, data);
        tileCanvas.invalidate();
    }

    public void defineBounds(double left, double top, double right, double bottom) {
        markerLayout.defineBounds(left, top, right, bottom);
    }

    public void setMarkerAnchorPoints(float anchorX, float anchorY) {
        markerLayout.setAnchors(anchorX, anchorY);
    }

    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        return markerLayout.addMarker(view, x, y, anchorX, anchorY);
    }

    public MarkerLayout getMarkerLayout() {
        return markerLayout;
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
        tileCanvas.invalidate();
    }

    /**
     * 为true时新到的瓦片淡入显示。
     */
    public void setTransitionsEnabled(boolean enabled) {
        transitionsEnabled = enabled;
    }

    /**
     * 缩放限制在整图可见到2倍之间；View还没有大小时，在得到大小后再限制。
     */
    public void setScale(float scale) {
        if (getWidth() > 0 && baseWidth > 0 && baseHeight > 0) {
            // Smallest scale that shows the whole image. Example: a 1080x1920 view and a 4000x3000
            // image give min(0.27, 0.64) = 0.27.
            float min = Math.min((float) getWidth() / baseWidth, (float) getHeight() / baseHeight);
            scale = Math.max(min, Math.min(scale, MAX_SCALE));
        }
        this.scale = scale;
        markerLayout.setScale(scale);
        requestLayout();
        // Re-applies the scroll constraint for the new content size.
        scrollTo(getScrollX(), getScrollY());
        tileCanvas.invalidate();
    }

    /**
     * 以坐标点(x, y)（defineBounds坐标系）为屏幕中心。
     */
    public void scrollToAndCenter(double x, double y) {
        if (getWidth() == 0) {
            pendingCenterX = x;
            pendingCenterY = y;
            return;
        }
        // The markerLayout value is multiplied by scale and shifted by half the view, so the point
        // lands in the center; scrollTo clamps this near the edges.
        scrollTo((int) (markerLayout.toPixelX(x) * scale - getWidth() / 2),
                (int) (markerLayout.toPixelY(y) * scale - getHeight() / 2));
    }

    /**
     * 图比View小的方向居中，比View大的方向不滚出图外。
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(constrain(x, getWidth(), (int) (baseWidth * scale)),
                constrain(y, getHeight(), (int) (baseHeight * scale)));
    }

    private static int constrain(int pos, int viewSize, int contentSize) {
        if (contentSize <= viewSize) {
            // A negative scroll centers small content. Example: view 1080 and content 800 give
            // -140, which shifts the content 140 px right. Otherwise the position stays within [0,
            // content - view].
            return -(viewSize - contentSize) / 2;
        }
        return Math.max(0, Math.min(pos, contentSize - viewSize));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The visible tiles depend on the scroll position, so the canvas must redraw.
        tileCanvas.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setScale skips clamping without a size, so the scale is clamped here once the size is
        // known.
        setScale(scale);
        if (!Double.isNaN(pendingCenterX)) {
            scrollToAndCenter(pendingCenterX, pendingCenterY);
            pendingCenterX = Double.NaN;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureLayers();
        // Size comes only from the parent's spec; the layers may be larger than this view.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * 瓦片层和标记层的大小是原图按当前缩放的大小。
     */
    private void measureLayers() {
        int w = MeasureSpec.makeMeasureSpec((int) (baseWidth * scale), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec((int) (baseHeight * scale), MeasureSpec.EXACTLY);
        tileCanvas.measure(w, h);
        markerLayout.measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // onSizeChanged在布局中修正了缩放，那时的requestLayout会被丢弃：按修正后的缩放重新测量
        measureLayers();
        // Both layers start at the origin; the scroll offset decides which part is shown.
        tileCanvas.layout(0, 0, tileCanvas.getMeasuredWidth(), tileCanvas.getMeasuredHeight());
        markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (executor != null) {
            // shutdownNow interrupts the workers. pending is cleared so that after reattaching,
            // tiles can be requested again through a new executor.
            executor.shutdownNow();
            executor = null;
            pending.clear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector runs before normal dispatch, so pinches are seen even when a marker child
        // handles the events.
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拖动超过touchSlop或多指时拦截，标记本身的点击不受影响。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // Not intercepting the down lets a marker receive its own tap; positions are still
                // recorded for the drag that may follow.
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so the gesture is taken from the children.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Slop is measured from the down point, not the previous move.
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch running. lastX and lastY update
                // regardless, so a pan after a pinch does not jump.
                if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag from a finger that stays down: if index 0 lifts it uses index
                // 1, otherwise index 0.
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(remaining);
                lastY = ev.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                // A tap means movement under slop on both axes. Adding the scroll converts screen
                // coordinates into layer coordinates.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    markerLayout.processHit((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * 在后台线程取瓦片，结果回到主线程放入缓存；取不到的瓦片也记下，不再重复请求。
     */
    private void requestTile(final String key, final Tile tile) {
        // Tiles already cached never get here, because onDraw requests only missing keys.
        if (pending.contains(key) || bitmapProvider == null) {
            return;
        }
        if (executor == null) {
            // Created lazily with two daemon threads, and created again after a detach shut the
            // old one down.
            executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TileView");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        pending.add(key);
        // Captured so the task uses the provider current at request time, even if
        // setBitmapProvider changes it meanwhile.
        final BitmapProvider provider = bitmapProvider;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = provider.getBitmap(tile, getContext());
                // The result is handed back to the main thread, so tiles and pending change only
                // there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(key);
                        tiles.put(key, new TileEntry(bitmap));
                        tileCanvas.invalidate();
                    }
                });
            }
        });
    }

    private static class TileEntry {
        final Bitmap bitmap;
        /**
         * Arrival time on the main thread, used as the start of the fade-in.
         */
        final long time = SystemClock.uptimeMillis();

        TileEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * 画当前细节级别中可见的瓦片。
     */
    private class TileCanvas extends View {

        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final RectF dst = new RectF();

        TileCanvas(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (levelScales.isEmpty() || scale <= 0) {
                return;
            }
            int level = 0;
            while (level < levelScales.size() - 1 && levelScales.get(level) < scale) level++;
            float levelScale = levelScales.get(level);
            // Example: scale 0.3 at level 0.5 gives factor 0.6, so a 256 px tile covers 153.6
            // screen pixels.
            float factor = scale / levelScale; // 级别像素 -> 屏幕像素
            float tileSize = TILE_SIZE * factor;
            // Example: base width 4000 at level 0.5 is 2000 px, and 2000 / 256 = 7.8 rounds up to
            // 8 columns.
            int cols = (int) Math.ceil(baseWidth * levelScale / TILE_SIZE);
            int rows = (int) Math.ceil(baseHeight * levelScale / TILE_SIZE);
            int scrollX = TileView.this.getScrollX(), scrollY = TileView.this.getScrollY();
            // Centered content gives a negative scroll, so the start is clamped to 0. The range
            // runs from the tile under the left or top edge to the one under the right or bottom
            // edge.
            int c0 = Math.max(0, (int) (scrollX / tileSize)), r0 = Math.max(0, (int) (scrollY / tileSize));
            int c1 = Math.min(cols - 1, (int) ((scrollX + TileView.this.getWidth()) / tileSize));
            int r1 = Math.min(rows - 1, (int) ((scrollY + TileView.this.getHeight()) / tileSize));
            // Example: rows 2..4 and columns 0..5 give 18 tiles.
            visibleTiles = (r1 - r0 + 1) * (c1 - c0 + 1);
            boolean fading = false;
            for (int row = r0; row <= r1; row++) {
                for (int col = c0; col <= c1; col++) {
                    String key = levelScale + ":" + row + ":" + col;
                    TileEntry entry = tiles.get(key);
                    if (entry == null) {
                        // The spot stays empty until the tile arrives and the posted result
                        // triggers a redraw.
                        requestTile(key, new Tile(col, row, levelData.get(level)));
                        continue;
                    }
                    if (entry.bitmap == null) continue;
                    int alpha = 255;
                    if (transitionsEnabled) {
                        // Fades in linearly over 200 ms, e.g. 100 ms after arrival gives alpha
                        // 127.
                        alpha = (int) Math.min(255, (SystemClock.uptimeMillis() - entry.time) * 255 / 200);
                        fading |= alpha < 255;
                    }
                    paint.setAlpha(alpha);
                    // The bitmap's actual size times factor is used, so smaller edge tiles are not
                    // stretched to full tile size.
                    dst.set(col * tileSize, row * tileSize, col * tileSize + entry.bitmap.getWidth() * factor,
                            row * tileSize + entry.bitmap.getHeight() * factor);
                    canvas.drawBitmap(entry.bitmap, null, dst, paint);
                }
            }
            if (fading) {
                // Redraws again until every visible tile reaches full opacity.
                invalidate();
            }
        }
    }
}
