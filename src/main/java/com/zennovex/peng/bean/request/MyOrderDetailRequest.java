/*
 * Identifies one order by trade number and object id, together with an access token. The getters
 * and setters can read and replace all three fields.
 */
package com.zennovex.peng.bean.request;

public class MyOrderDetailRequest extends BaseRequestBean {

    private String access_token;
    private String out_trade_no;
    private String obj_id;
    /**
     * These hold the same four pay-status values as MyOrderRequest: "0", "1", "-1" and "2".
     */
    public static final String NOPAY = "0";
    public static final String HADPAY = "1";
    public static final String ALLORDER = "-1";
    public static final String HADCANCEL = "2";


    public MyOrderDetailRequest(String access_token, String out_trade_no, String obj_id) {
        this.access_token = access_token;
        this.out_trade_no = out_trade_no;
        this.obj_id = obj_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    @Override
    public String toParams() {
        // Returns the empty string rather than null or an encoded map, whatever the field values
        // are.
        return "";
    }
}
