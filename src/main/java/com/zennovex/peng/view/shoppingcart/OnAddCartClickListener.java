/*
 * Callback run when an add-to-cart control is clicked.
 */
package com.zennovex.peng.view.shoppingcart;

/**
 * 描述: 添加购物车的监听
 * 类名：OnAddCartClickListener
 */
public interface OnAddCartClickListener {
    void onCartClick();
}
