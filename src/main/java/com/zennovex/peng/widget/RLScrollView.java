/*
 * ScrollView that passes each scroll-position change to one optional listener after the base class
 * has handled it.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView。
 */
public class RLScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public RLScrollView(Context context) {
        super(context);
    }

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the base class has handled the change before the listener sees it; l
        // and t are the new scroll x and y, oldl and oldt the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
