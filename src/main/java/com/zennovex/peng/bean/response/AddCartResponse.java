/*
 * Response to adding an item to the cart, which exposes the updated cart count.
 */
package com.zennovex.peng.bean.response;

/**
 * 加入购物车响应，result.trolley_num 为购物车内数量
 */
public class AddCartResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Is an int, so it stays 0 if never filled.
         */
        private int trolley_num;

        public int getTrolley_num() {
            return trolley_num;
        }
    }
}
