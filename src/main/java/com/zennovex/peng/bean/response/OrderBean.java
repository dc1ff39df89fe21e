/*
 * Describes one row of the order list: the trade number, the purchased objects' ids and names,
 * prices, contact phone and payment state. Every value is read-only here and most are strings, so
 * status and type checks compare text, such as "1".equals(getPay_status()) for a paid order.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表中的一条订单；pay_status "0" 未支付、"1" 已支付、"2" 已取消，type "2" 为非景区订单
 */
public class OrderBean implements Serializable {
    private String out_trade_no;
    private String obj_id;
    private String obj_names;
    private String type;
    private String create_time;
    private String telephone;
    /**
     * Both price and should_pay are kept as text, so any arithmetic or comparison needs parsing
     * first.
     */
    private String price;
    private String should_pay;
    private String pay_status;
    /**
     * Reuses ScenicBean, so each purchased scenic area arrives with the same fields as in the
     * scenic list.
     */
    private List<ScenicBean> obj_info;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getObj_names() {
        return obj_names;
    }

    public String getType() {
        return type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPrice() {
        return price;
    }

    public String getShould_pay() {
        return should_pay;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<ScenicBean> getObj_info() {
        return obj_info;
    }
}
