/*
 * ImageView that keeps its own checked flag and exposes it through Checkable; changing the flag
 * rebuilds the drawable state, so a state_checked selector used as the image switches its picture.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 可选中的图片：选中时drawable状态带state_checked，布局中的src用含state_checked的selector区分两张图。
 */
public class ImageCheckBox extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean isChecked = false;

    public ImageCheckBox(Context context) {
        super(context);
    }

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the same flag as isChecked().
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value actually changes, so setting the
        // same value twice does no work.
        if (isChecked != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to append state_checked;
        // without the +1 the merge would have nowhere to write it.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
