/*
 * Wraps one order's full details: the Result holds the Order, and the Order holds its scenic
 * entries. Every level is created with a non-null default, so
 * getResult().getOrder().getObj_infos() yields an empty list on a new instance rather than
 * throwing. setResult swaps in the real data once it arrives.
 */
package com.zennovex.peng.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情；新建时带一个空订单，列表适配器在数据返回前即可使用
 */
public class OrderDetailBean extends BaseResponseBean {
    /**
     * Initialised eagerly so that code reading the chain before any data arrives gets empty values
     * instead of a NullPointerException.
     */
    private Result result = new Result();

    public Result getResult() {
        return result;
    }

    /**
     * Replaces the eager default, and a null argument would make getResult() return null again.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Defaulted like result, so getOrder() on a fresh Result returns an empty Order rather
         * than null.
         */
        private Order order = new Order();

        public Order getOrder() {
            return order;
        }
    }

    public static class Order {
        private String out_trade_no;
        private String create_time;
        private String telephone;
        private String price;
        private String discount;
        private String should_pay;
        private String pay_status;
        /**
         * Starts as an empty ArrayList, so a list adapter can be bound to it before any items
         * exist.
         */
        private List<OrderDetailObjInfosBean> obj_infos = new ArrayList<>();

        public String getOut_trade_no() {
            return out_trade_no;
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

        public String getDiscount() {
            return discount;
        }

        public String getShould_pay() {
            return should_pay;
        }

        public String getPay_status() {
            return pay_status;
        }

        public List<OrderDetailObjInfosBean> getObj_infos() {
            return obj_infos;
        }
    }
}
