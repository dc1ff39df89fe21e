/*
 * Response to a coupon exchange, whose outcome is a plain string result.
 */
package com.zennovex.peng.bean.response;

/**
 * 兑换优惠券，result 为 "SUCCESS" 表示成功
 */
public class ExchangeCouponBean extends BaseResponseBean {
    private String result;

    public String getResult() {
        return result;
    }
}
