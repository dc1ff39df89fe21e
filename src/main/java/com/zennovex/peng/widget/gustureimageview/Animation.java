/*
 * Contract for one frame of an animation on a gesture image view, returning whether to continue.
 */
package com.zennovex.peng.widget.gustureimageview;

public interface Animation {

    boolean update(GestureImageView gestureImageView, long current);
}
