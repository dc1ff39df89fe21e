/*
 * `ListView` that measures itself tall enough for every row, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中使用的ListView，高度展开为全部行。
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An `AT_MOST` spec with a huge size makes `ListView` measure all of its rows. The value
        // is shifted right by 2 because the top two bits of a measure spec hold its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
