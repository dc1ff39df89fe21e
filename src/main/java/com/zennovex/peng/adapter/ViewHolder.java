/*
 * Row holder for CommonAdapter. It inflates the row layout once and tags the row with itself so a
 * recycled row leads back to it, and it caches child views by id so findViewById runs once per id.
 * The set and load methods return this, so calls can be chained.
 */
package com.zennovex.peng.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter 的通用 ViewHolder：保存条目 View 并缓存其子 View
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back, so a convertView tagged with anything else would fail the
        // cast there.
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 中的 ViewHolder，没有则新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent);
        }
        // layoutId is ignored when a view is reused, so each adapter must use a single layout.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the view with that id, or a
        // ClassCastException is thrown at the assignment.
        return (V) view;
    }

    public ViewHolder setTextView(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageView(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder loadImageView(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Uses the global ImageLoader, which SMaoApplication initializes in onCreate.
        ImageLoader.getInstance().displayImage(url, iv);
        return this;
    }
}
