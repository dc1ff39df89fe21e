/*
 * `ImageView` that spins endlessly around its own centre while started. The `rotating` flag makes
 * repeated `start()` calls harmless, and `stop()` removes the animation.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 播放时匀速旋转的封面图片。start() 在已旋转时不会重新开始，stop() 停在当前位置复位。
 */
public class AutoRotateImageView extends ImageView {

    private boolean rotating = false;

    public AutoRotateImageView(Context context) {
        super(context);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Without this guard, a second `start()` would replace the running animation and make the
        // image jump back to 0 degrees.
        if (rotating) {
            return;
        }
        rotating = true;
        // A pivot of 0.5 relative to self on both axes puts the rotation centre at the middle of
        // the view.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000); // 10秒一圈
        rotate.setRepeatCount(Animation.INFINITE);
        // The linear interpolator keeps the speed constant, 360 degrees in 10000 ms, or 36 degrees
        // per second, with no easing at each loop.
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stop() {
        rotating = false;
        // `clearAnimation` drops the rotation transform, so the image is drawn unrotated again.
        clearAnimation();
    }
}
