/*
 * Passes only ACTION_UP events to the listener and returns its answer; every other event, and an
 * up event with no listener, returns true.
 */
package com.zennovex.peng.widget.tileview.view;

import android.view.MotionEvent;

/**
 * Reports touch-up events to an {@link OnTouchUpListener}.
 */
public class TouchUpGestureDetector {

	public interface OnTouchUpListener {
		boolean onTouchUp(MotionEvent e);
	}

	private OnTouchUpListener mOnTouchUpListener;

	public TouchUpGestureDetector(OnTouchUpListener onTouchUpListener) {
		mOnTouchUpListener = onTouchUpListener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case (MotionEvent.ACTION_UP):
				if (mOnTouchUpListener != null) {
					return mOnTouchUpListener.onTouchUp(event);
				}
				break;
			default:
				return true;
		}
		return true;
	}
}
