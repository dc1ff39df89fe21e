/*
 * A fling glide: each update moves by velocity times elapsed seconds and reports that move to the
 * listener. It then decays both velocities by factor and stops once either falls to the threshold
 * or below.
 */
package com.zennovex.peng.widget.gustureimageview;

public class FlingAnimation implements Animation {

    private float factor = 0.95f;
    private float velocityX;
    private float velocityY;
    private float threshold = 10f;
    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView gestureImageView, long elapsedMillis) {
        float advanceX = velocityX * (elapsedMillis / 1000f);
        float advanceY = velocityY * (elapsedMillis / 1000f);
        velocityX *= factor;
        velocityY *= factor;

        // Both axes must stay above 10 to continue, so a near-horizontal fling ends once its
        // vertical speed drops. Example: velocityX 1000 over 16 ms advances 16, then becomes 950.
        boolean vectorThreshold = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(advanceX, advanceY);
            if (!vectorThreshold) listener.onComplete();
        }
        return vectorThreshold;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
