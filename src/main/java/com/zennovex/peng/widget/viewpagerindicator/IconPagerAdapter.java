package com.zennovex.peng.widget.viewpagerindicator;

/**
 * Provides an icon resource ID for each page.
 */
public interface IconPagerAdapter {
    /**
     * 根据position获取到一个icon
     */
    int getIconResId(int index);

    /**
     * 获取页面总数
     */
    int getCount();
}
