/*
 * Response listing coupons, the count that can be used and a telephone number in a nested Result,
 * which setResult can replace.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private List<Coupon> coupon;
        /**
         * Is a separate count from the response and is not computed from the list.
         */
        private int can_use_num;
        private String telephone;

        public List<Coupon> getCoupon() {
            return coupon;
        }

        public int getCan_use_num() {
            return can_use_num;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
