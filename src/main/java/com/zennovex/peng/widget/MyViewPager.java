/*
 * Watches touch events before ViewPager sees them and reports a tap, with the current page index,
 * when the finger lifts within the touch slop of where it went down. Every event is still passed
 * to super, so swiping and paging behave normally.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 能识别单击的ViewPager：按下后未滑动即抬起时，以当前页位置回调onSingleTouch。
 */
public class MyViewPager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    /**
     * Position of the last ACTION_DOWN in view coordinates; each new down overwrites it.
     */
    private float downX, downY;
    private final int touchSlop;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's scaled touch slop in pixels; movement below it on both axes counts as a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under the slop: with a slop of 24 px, a lift 10 px right and
                // 30 px down from the down point is not a tap.
                if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    // The page index is read at lift time, so it is the page that is current when
                    // the finger comes up.
                    onSingleTouchListener.onSingleTouch(getCurrentItem());
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(int position);
    }
}
