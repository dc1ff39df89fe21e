/*
 * `XListView` variant whose listener has only refresh, load-more and no-more callbacks.
 * `setXListViewListener` wraps the given listener in the parent's interface, forwards those three
 * calls and turns `notifyAdapter` into a no-op.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

/**
 * 地图页底部列表使用的XListView，回调接口不含notifyAdapter，其余行为同XListView。
 */
public class CustomXListView extends XListView {

    public CustomXListView(Context context) {
        super(context);
    }

    public CustomXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapper is installed even for a null listener, which fails only when a callback fires.
     */
    public void setXListViewListener(final IXListViewListener listener) {
        super.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }

            @Override
            public void onNoMore() {
                listener.onNoMore();
            }

            // Left empty on purpose, since the narrower interface has no counterpart for this
            // call.
            @Override
            public void notifyAdapter() {
            }
        });
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onNoMore();
    }
}
