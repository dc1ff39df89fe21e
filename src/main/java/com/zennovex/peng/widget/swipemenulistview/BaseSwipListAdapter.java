/*
 * Adapter base in which every row allows swiping unless a subclass overrides the per-position
 * check.
 */
package com.zennovex.peng.widget.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * ListView适配器扩展
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
   /**
    * 是否启用滑动
    */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
