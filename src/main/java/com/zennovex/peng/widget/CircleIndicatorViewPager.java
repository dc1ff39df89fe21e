/*
 * `FrameLayout` that hosts a `ViewPager` created in code and paints page dots over it.
 * `dispatchDraw` draws the children first and then the dots, so the dots sit on top. A page-change
 * listener and every setter call `invalidate()`, so the highlighted dot and the colours update on
 * the next draw.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带圆点指示器的ViewPager容器。圆点水平居中，纵向位置为高度的pointLocationY倍；
 * 当前页为noIndicatorNum时不画圆点。
 */
public class CircleIndicatorViewPager extends FrameLayout {

    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is fixed at 4 dp in the constructor. For example, at density 2 it is 8 px.
     */
    private final float radius;
    private int pointColor = 0xFFDDDDDD;
    private int selectedPointColor = 0xFF34CE7B;
    private float pointLocationY = 0.9f;
    /**
     * The default of -1 never equals a page index, so dots show on every page until a real page
     * number is set.
     */
    private int noIndicatorNum = -1;

    public CircleIndicatorViewPager(Context context) {
        this(context, null);
    }

    public CircleIndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        // The pager is built in code and has no id from XML, so it is given a generated unique
        // one.
        viewPager.setId(generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        invalidate();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setNoIndicatorNum(int num) {
        noIndicatorNum = num;
        invalidate();
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    public void setSelectedPointColor(int color) {
        selectedPointColor = color;
        invalidate();
    }

    public void setPointLocationY(float locationY) {
        pointLocationY = locationY;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PagerAdapter adapter = viewPager.getAdapter();
        int current = viewPager.getCurrentItem();
        // No dots are drawn without an adapter, or while the current page is the one set through
        // `setNoIndicatorNum`.
        if (adapter == null || current == noIndicatorNum) {
            return;
        }
        int count = adapter.getCount();
        float gap = radius * 4;
        // Dot centres are 4 radii apart and centred as a group. For example, width 720, radius 8
        // and 3 pages give a gap of 32, startX (720 − 64) / 2 = 328, and dots at 328, 360 and 392.
        // With 0 pages, nothing is drawn.
        float startX = (getWidth() - gap * (count - 1)) / 2;
        // With the default 0.9, the dots sit at 90% of the height, near the bottom edge.
        float y = getHeight() * pointLocationY;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedPointColor : pointColor);
            canvas.drawCircle(startX + gap * i, y, radius, paint);
        }
    }
}
