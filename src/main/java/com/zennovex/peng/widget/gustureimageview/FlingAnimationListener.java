/*
 * Callbacks for a fling: displacement for each frame, then a notice when the fling completes.
 */
package com.zennovex.peng.widget.gustureimageview;

public interface FlingAnimationListener {
    void onMove(float advanceX, float advanceY);
    void onComplete();
}
