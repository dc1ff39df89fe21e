/*
 * Callback receiving the displacement for each step of a move animation.
 */
package com.zennovex.peng.widget.gustureimageview;

public interface MoveAnimationListener {
    void onMove(float advanceX, float advanceY);
}
