/*
 * Callbacks reporting a gesture image view's position, its scale and touch coordinates.
 */
package com.zennovex.peng.widget.gustureimageview;

public interface GestureImageViewListener {

    void onPosition(float x, float y);

    void onScale(float scale);

    void onTouch(float x, float y);
}
