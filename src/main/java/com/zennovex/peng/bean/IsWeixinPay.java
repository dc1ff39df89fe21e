package com.zennovex.peng.bean;

/**
 * EventBus 事件：微信支付（或登录状态变化）后通知刷新，pay 为 true 表示支付成功
 */
public class IsWeixinPay {
    private boolean pay;

    public IsWeixinPay(boolean pay) {
        this.pay = pay;
    }

    public boolean getPay() {
        return pay;
    }
}
