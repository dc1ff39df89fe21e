/*
 * Immutable one-flag event; check is set at construction and only read afterwards.
 */
package com.zennovex.peng.bean;

/**
 * EventBus 事件：兑换优惠券后通知重新检查优惠券
 */
public class CheckCoupon {
    private boolean check;

    public CheckCoupon(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }
}
