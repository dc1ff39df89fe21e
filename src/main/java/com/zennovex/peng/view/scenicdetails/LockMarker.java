/*
 * Wraps an inflated lock icon as a map marker that can be attached to and removed from a
 * RelativeLayout, shown or hidden, and that forwards its clicks to an OnLockMarkerClickListener.
 * The marker type passed in chooses between two layouts, and an is_thailand flag is stored for
 * callers.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennovex.peng.R;
import com.zennovex.peng.utils.LogUtil;

/**
 *
 * 锁图标
 */
public class LockMarker extends BaseMarker implements View.OnClickListener {

    private View lockMarkerView;
    private OnLockMarkerClickListener listener;
    private Context context;
    private boolean is_thailand;

    public LockMarker(Context context, String type, OnLockMarkerClickListener listener) {
        this.context = context;
        setMarkerType(type);

        // type must be non-null; MORE_TYPE picks the "more" lock layout, and any other value picks
        // the plain one.
        if (type.equals(MORE_TYPE)) {
            lockMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_marker_lock_more, null);
            LogUtil.i("ycc", "hhhei111==" + this.height);
        } else {
            lockMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_marker_lock, null);
        }
        // Clicks anywhere on the view reach onClick, which calls the listener without a null
        // check, so listener must be non-null.
        lockMarkerView.setOnClickListener(this);
        this.listener = listener;
    }

    public void attachToParent(RelativeLayout targetParent, RelativeLayout.LayoutParams layoutParams) {
        targetParent.addView(lockMarkerView, layoutParams);
    }

    @Override
    public View getInfoView() {
        // This marker has no info view.
        return null;
    }

    @Override
    public View getRootView() {
        return null != lockMarkerView ? lockMarkerView : null;
    }

    @Override
    protected void remove(RelativeLayout parentView) {
        // If either the view or the parent is null, removal does nothing.
        if (null != lockMarkerView && null != parentView) {
            parentView.removeView(lockMarkerView);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onLockMarkerClick();
    }

    public View getLockMarkerView() {
        return lockMarkerView;
    }

    public interface OnLockMarkerClickListener {
        void onLockMarkerClick();
    }

    public boolean is_thailand() {
        return is_thailand;
    }

    public void setIs_thailand(boolean is_thailand) {
        this.is_thailand = is_thailand;
    }

    public void setVisible(boolean visible){
        if (visible){
            lockMarkerView.setVisibility(View.VISIBLE);
        }else {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            lockMarkerView.setVisibility(View.GONE);
        }
    }
}
