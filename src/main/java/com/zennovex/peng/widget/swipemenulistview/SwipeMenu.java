package com.zennovex.peng.widget.swipemenulistview;

/**
 * 滑动菜单，由SwipeMenuCreator.create填充；现有代码只把它作为参数类型使用。
 */
public class SwipeMenu {
}
