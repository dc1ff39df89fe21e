/*
 * Vertical stack whose position depends only on `status`. `open`, `close` and `halfOpen` store a
 * state and request layout, and `onLayout` then offsets the whole stack by `contentTop()`. The
 * move is immediate, with no animation, and this class handles no touch input. `onMeasure` gives
 * the last child all the height left after the earlier children.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部抽屉布局：子View自上而下排列（第一个为把手，最后一个占满剩余高度），整体可处于
 * 打开(0)、关闭(1，只露出第一个子View)、半开(2，露出下半部分)三种状态。初始为关闭。
 */
public class BottomDragLayout extends ViewGroup {

    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSE = 1;
    public static final int STATUS_HALF_OPEN = 2;

    /**
     * Starts closed, so only the first child shows at the bottom until a state method is called.
     */
    private int status = STATUS_CLOSE;

    public BottomDragLayout(Context context) {
        super(context);
    }

    public BottomDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStatus() {
        return status;
    }

    public void open() {
        setStatus(STATUS_OPEN);
    }

    public void close() {
        setStatus(STATUS_CLOSE);
    }

    public void halfOpen() {
        setStatus(STATUS_HALF_OPEN);
    }

    private void setStatus(int status) {
        this.status = status;
        // Only the layout pass reads `status`, so `requestLayout` is what makes a new state take
        // effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever its mode, so the layout fills its parent's offered size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int used = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            if (i == count - 1) {
                // The last child gets the remaining height. For example, with height 1000 and a
                // 100 px handle it gets 900, and `Math.max` keeps it at 0 if the earlier children
                // overflow.
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - used), MeasureSpec.EXACTLY));
            } else {
                // Earlier children size their height from their own layout params against the
                // parent spec. Their heights add up in `used`.
                child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
                used += child.getMeasuredHeight();
            }
        }
    }

    /**
     * 内容的顶部位置：打开为0，半开为一半高度，关闭时只留第一个子View的高度。
     */
    private int contentTop() {
        int height = getMeasuredHeight();
        if (status == STATUS_OPEN) {
            return 0;
        } else if (status == STATUS_HALF_OPEN) {
            // Half-open puts the top at the middle, 500 for a height of 1000.
            return height / 2;
        }
        // When closed, the top sits one handle height above the bottom, so with height 1000 and a
        // 100 px handle the stack starts at 900. A missing or GONE first child gives 0, hiding
        // everything.
        View handle = getChildCount() > 0 ? getChildAt(0) : null;
        int handleHeight = handle != null && handle.getVisibility() != GONE ? handle.getMeasuredHeight() : 0;
        return height - handleHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = contentTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children are placed one below another from `top`, and whatever extends past the
            // bottom edge lies outside the layout's bounds.
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }
}
