/*
 * Response on the purchase state of a scenic area, holding an int flag and a price kept as text
 * inside a nested Result.
 */
package com.zennovex.peng.bean.response;

/**
 * 景区是否已购买；pay_status 为 1 表示已购买，price 为 "0" 表示免费
 */
public class CheckIsPayResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int pay_status;
        private String price;

        public int getPay_status() {
            return pay_status;
        }

        public String getPrice() {
            return price;
        }
    }
}
