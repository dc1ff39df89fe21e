/*
 * A Scroller that throws away any duration a caller asks for and runs every scroll for mDuration
 * milliseconds (250 unless changed), so the time taken does not depend on distance.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller，通过反射替换ViewPager的mScroller，使翻页动画时长为mDuration毫秒。
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Only scrolls started after this call use the new value; a scroll already in progress keeps
     * the duration it began with.
     */
    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored; both overloads pass mDuration, so a 100 px and a 1000
        // px scroll take the same time.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
