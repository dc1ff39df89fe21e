package com.zennovex.peng.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener, so an indicator can take the ViewPager's page events itself.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定ViewPager,与上面一样,多了一个初始位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前viewPager的子页面
     */
    void setCurrentItem(int item);

    /**
     * 指定页面改变时候的监听器
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
