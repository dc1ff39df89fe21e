package com.zennovex.peng.utils.lfrecyclerview;

/**
 * Item 点击监听器
 */
public interface OnItemClickListener {

    /**
     * item 的 position
     *
     * @param position
     */
    void onClick(int position);

    /**
     * item 的 position
     *
     * @param position
     */
    void onLongClick(int position);
}
