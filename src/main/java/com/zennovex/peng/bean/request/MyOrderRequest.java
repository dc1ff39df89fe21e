/*
 * Requests a page of orders filtered by pay status. The page number and page size are turned into
 * text once, at construction, and toParams sends them with the token and status.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class MyOrderRequest extends BaseRequestBean {

    private String access_token;
    private String pay_status;
    private String page;
    private String page_size;
    //没有支付0;已经支付1;全部订单-1;已经取消2
    public static final String NOPAY = "0";
    public static final String HADPAY = "1";
    public static final String ALLORDER = "-1";
    public static final String HADCANCEL = "2";


    /**
     * pay_status is stored as given, without a check against the constants; e.g. page 2 with
     * page_size 20 is stored as "2" and "20".
     */
    public MyOrderRequest(String access_token, String pay_status, int page, int page_size) {
        this.access_token = access_token;
        this.pay_status = pay_status;
        this.page = page + "";
        this.page_size = page_size + "";
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    @Override
    public String toParams() {
        // Only page and page_size lack setters, so they stay as first converted while the token
        // and status can change before toParams runs.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("pay_status", pay_status);
        params.put("page", page);
        params.put("page_size", page_size);

        return TextUtil.mapToString(params);
    }
}
