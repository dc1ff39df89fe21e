/*
 * Callbacks for a zoom animation's scale change at each step around a focus point, and for its
 * end.
 */
package com.zennovex.peng.widget.gustureimageview;

public interface ZoomAnimationListener {
    void onZoom(float advanceScale, float focusX, float focusY);
    void onComplete();
}
