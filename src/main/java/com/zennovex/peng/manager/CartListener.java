/*
 * Callback base for CartManager with empty default bodies, so a subclass overrides only the events
 * it cares about. OnGetFail is called both when fetching the cart fails and when fetching the cart
 * count fails.
 */
package com.zennovex.peng.manager;

import com.zennovex.peng.bean.response.AddCartResponse;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.CartResponse;

public abstract class CartListener {

    /**
     * 添加购物车成功
     * @param response
     */
    public void onAddSuccess(AddCartResponse response){};

    /**
     * 添加购物车失败
     */
    public void onAddFail(){};
    /**
     * 删除购物车成功
     * @param response
     */
    public void onDeleteSuccess(CartResponse response){};

    /**
     * 删除购物车失败
     */
    public void onDeleteFail(){};

    /**
     * 获取购物车数据成功
     */
    public void onGetSuccess(CartResponse response){};

    /**
     * 获取购物车数据失败
     */
    public void OnGetFail(){};


    /**
     * 获取购物车数量成功
     */
    public void onGetTrolleyCountSuccess(CartCountResponse response){};

}
