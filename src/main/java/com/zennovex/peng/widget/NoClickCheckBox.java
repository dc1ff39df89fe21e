/*
 * CheckBox whose onTouchEvent always returns false, so it never takes a touch or toggles itself;
 * the gesture goes to the parent and only code changes the checked state.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * 自己不响应点击的CheckBox：触摸交给父布局处理，选中状态只由代码设置。
 */
public class NoClickCheckBox extends CheckBox {

    public NoClickCheckBox(Context context) {
        super(context);
    }

    public NoClickCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super also skips the pressed-state feedback.
        return false;
    }
}
