/*
 * Keeps its own access_token and a price string; the inherited accessToken field stays null.
 */
package com.zennovex.peng.bean.request;

public class CheckDiscountRequest extends BaseRequestBean {
    private String access_token;
    private String price;

    public CheckDiscountRequest(String access_token, String price) {
        this.access_token = access_token;
        this.price = price;
    }

    @Override
    public String toParams() {
        return null;
    }
}
