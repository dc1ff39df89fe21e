/*
 * Extends ListView with a pull-down header and a pull-up footer. Both are plain TextViews, shown
 * or hidden by changing the height in their layout params. onTouchEvent turns vertical finger
 * movement, damped by OFFSET_RADIO, into header height or extra footer padding. On release it
 * decides between refreshing, loading more or collapsing. The flags refreshing, loading, noMore
 * and noData are shared by the touch code, the public setters and updateFooter, which derives the
 * footer's size and text from them. The list registers itself as its scroll listener and forwards
 * each scroll callback to the listener given to setOnScrollListener.
 */
package com.zennovex.peng.widget.pullToRefresh.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部固定为位置0，尾部在最后。
 * <ul>
 * <li>onRefresh：下拉头部超过阈值后松手（需setPullRefreshEnable(true)），或调用autoRefresh()。</li>
 * <li>onLoadMore：加载更多开启时(setPullLoadEnable(true))，点击尾部、在列表底部继续上拉超过阈值后松手、
 * 或开启自动加载(setAutoLoadEnable(true))时滚动到底部。正在加载时不重复回调。</li>
 * <li>onNoMore：noMoreData(true)之后点击尾部或上拉。</li>
 * <li>notifyAdapter：每次滚动停止时。</li>
 * </ul>
 * stopRefresh()/stopLoadMore()结束对应状态；noData()让尾部显示“暂无数据”。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼

    private final TextView header;
    private final TextView footer;
    /**
     * Release distance of 60 dp in pixels, e.g. 120 at density 2. A quarter of it is also the
     * footer's vertical padding.
     */
    private final int threshold;

    private IXListViewListener listViewListener;
    private OnScrollListener userScrollListener;

    private boolean pullRefreshEnable = true;
    private boolean refreshing = false;
    private boolean pullLoadEnable = false;
    private boolean autoLoadEnable = false;
    private boolean loading = false;
    private boolean noMore = false;
    private boolean noData = false;

    /**
     * -1 means no baseline y is known for the current gesture.
     */
    private float lastY = -1;
    /**
     * Extra bottom padding of the footer, in pixels, built up by pulling upward at the end of the
     * list; 0 when not pulling.
     */
    private int footerPull = 0;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createText(context);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as non-selectable with zero height, so it holds position 0 without taking space
        // until pulled.
        addHeaderView(header, null, false);
        footer = createText(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // With the initial flags (loading disabled, noMore and noData false) this hides the
        // footer.
        updateFooter();
        // Calls super because the overridden setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    /**
     * 头部、尾部：高度为0时真的不占地方（ListView把高度为0的子View按它自然的大小测量）。
     */
    private TextView createText(Context context) {
        TextView tv = new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                if (getLayoutParams() != null && getLayoutParams().height == 0) {
                    setMeasuredDimension(getMeasuredWidth(), 0);
                }
            }
        };
        tv.setTextColor(0xFF999999);
        tv.setTextSize(13);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored, since this list must stay its own scroll listener; onScroll and
        // onScrollStateChanged forward to it.
        userScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // A running refresh keeps its header until stopRefresh collapses it.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            // Dropping the loading state here lets a later re-enable request a load again.
            loading = false;
        }
        updateFooter();
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    /**
     * 显示刷新中的头部并回调onRefresh。
     */
    public void autoRefresh() {
        refreshing = true;
        setHeaderHeight(threshold);
        header.setText("正在刷新...");
        // Jumps to the top so the refreshing header is visible.
        setSelection(0);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        // Ending a load also clears noData, so the footer returns to its normal text.
        noData = false;
        updateFooter();
    }

    public void noMoreData(boolean noMoreData) {
        noMore = noMoreData;
        updateFooter();
    }

    public void noData() {
        noData = true;
        loading = false;
        updateFooter();
    }

    private void requestLoadMore() {
        // noMore takes priority: onNoMore runs even when loading is disabled, and the loading flag
        // is left unchanged.
        if (noMore) {
            if (listViewListener != null) {
                listViewListener.onNoMore();
            }
        } else if (pullLoadEnable && !loading) {
            loading = true;
            noData = false;
            updateFooter();
            if (listViewListener != null) {
                listViewListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        // Negative heights from pushing the header back up are clamped to 0, which also clears its
        // text.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
        if (lp.height == 0) {
            header.setText("");
        }
    }

    private void updateFooter() {
        // The footer is visible if loading is enabled or either end-state message applies.
        boolean show = pullLoadEnable || noMore || noData;
        // 关闭时高度为0（ListView不会跳过GONE的尾部）；只改高度，新的LayoutParams会丢掉ListView记下的
        // 尾部类型，尾部就会被当作普通行交给Adapter复用
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) footer.getLayoutParams();
        lp.height = show ? AbsListView.LayoutParams.WRAP_CONTENT : 0;
        footer.setLayoutParams(lp);
        // Example: a threshold of 120 px gives 30 px top padding and 30 + footerPull bottom
        // padding, so pulling grows the footer downward.
        int padding = show ? threshold / 4 : 0;
        footer.setPadding(0, padding, 0, padding + footerPull);
        if (!show) {
            footer.setText("");
        } else if (noMore) {
            footer.setText("没有更多数据了");
        } else if (loading) {
            footer.setText("正在加载...");
        } else if (noData) {
            footer.setText("暂无数据");
        } else if (footerPull > threshold) {
            footer.setText("松开加载更多");
        } else {
            footer.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The baseline resets on down, or when no down was seen since the last up or cancel, so
        // the first move yields a zero delta.
        if (lastY == -1 || ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int headerHeight = header.getLayoutParams().height;
                // The header takes the move only if refresh is allowed and not running, the top
                // row is visible, and the header is already open or the finger moves down.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    if (headerHeight == 0) {
                        // When the header first opens, the list gets a cancel so that its own
                        // scroll or press from this gesture ends before the header takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Damping example: an 18 px downward move grows the header by 10 px, and a
                    // negative delta shrinks it.
                    setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
                    header.setText(header.getLayoutParams().height > threshold ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                    // Returning without calling super keeps the list from scrolling while the
                    // header is being resized.
                    return true;
                }
                // This applies when the last position (the footer) is visible and loading is
                // enabled or noMore is set. Moving up gives a negative delta that grows
                // footerPull, e.g. -36 adds 20.
                if ((pullLoadEnable || noMore) && !loading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    footerPull = Math.max(0, (int) (footerPull - deltaY / OFFSET_RADIO));
                    updateFooter();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height > 0) {
                    // Past the threshold, autoRefresh keeps the header open at threshold height;
                    // otherwise the header collapses.
                    if (pullRefreshEnable && header.getLayoutParams().height > threshold) {
                        autoRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > 0) {
                    // Read before the reset, because updateFooter uses footerPull for both text
                    // and padding.
                    boolean pulled = footerPull > threshold;
                    footerPull = 0;
                    updateFooter();
                    if (pulled) {
                        requestLoadMore();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // notifyAdapter fires each time scrolling settles, whatever the refresh or load state.
        if (scrollState == SCROLL_STATE_IDLE && listViewListener != null) {
            listViewListener.notifyAdapter();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (autoLoadEnable && pullLoadEnable && !noMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onNoMore();

        void notifyAdapter();
    }
}
