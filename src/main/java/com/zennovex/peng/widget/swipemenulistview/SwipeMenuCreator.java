/*
 * Single-method callback that is handed a SwipeMenu to build.
 */
package com.zennovex.peng.widget.swipemenulistview;

/**
 * 创建滑动菜单的接口
 */
public abstract interface SwipeMenuCreator {
  public abstract void create(SwipeMenu menu);
}
