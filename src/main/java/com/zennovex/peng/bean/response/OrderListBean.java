/*
 * Order-list response: inherited error fields plus a Result that holds the order list and a count
 * of unpaid orders kept as text.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListBean extends BaseResponseBean {
    /**
     * Starts non-null, so getResult returns an empty Result before any set; setResult can still
     * replace it with null.
     */
    private Result result = new Result();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    @Override
    public String toString() {
        // Joins the inherited errorCode and errorMsg with no separators; values 0 and ok give
        // errorCode==0errorMsg==okOrderListBean{result=...}.
        return "errorCode==" + errorCode + "errorMsg==" + errorMsg + "OrderListBean{" +
                "result=" + result +
                '}';
    }

    public static class Result implements Serializable {

        private List<OrderBean> order = new ArrayList<OrderBean>();

        public String getNot_pay_num() {
            return not_pay_num;
        }

        public void setNot_pay_num(String not_pay_num) {
            this.not_pay_num = not_pay_num;
        }

        private String not_pay_num;//未付款订单数


        public List<OrderBean> getOrder() {
            return order;
        }

        /**
         * Writes the order field despite its plural name; getOrder reads the same list, which
         * starts as an empty ArrayList.
         */
        public void setOrders(List<OrderBean> orders) {
            this.order = orders;
        }
    }
}
