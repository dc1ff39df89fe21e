/*
 * Callback reporting the vertical distance of an over-scroll as an integer delta.
 */
package com.zennovex.peng.widget.rfview.listener;

public interface OverScrollListener {
	void overScrollBy(int deltaY);
}
