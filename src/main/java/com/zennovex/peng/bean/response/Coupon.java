/*
 * Coupon data read from a response, plus a local checked flag for the selection list; its amounts
 * are stored as text and parsed on demand.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 优惠券；status 为 1 表示可用，discount 为带小数点的金额字符串（如 "10.00"），时间为秒级时间戳。
 * 也作为选中优惠券的 EventBus 事件，id 为 0 表示不使用优惠券
 */
public class Coupon implements Serializable {
    private int id;
    private int status;
    private String discount;
    private String limit_price;
    private String need_more;
    private String description;
    private String start_time;
    private String end_time;
    private boolean checked;

    /**
     * Leaves every field but id as null, 0 or false, so on such an instance the amount getters
     * throw NullPointerException.
     */
    public Coupon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getDiscount() {
        return discount;
    }

    public Float getFloatDiscount() {
        // Returns a boxed Float, so "10.00" gives 10.0, and non-numeric text throws
        // NumberFormatException.
        return Float.valueOf(discount);
    }

    public float getFloatLimit_price() {
        // Parses the minimum spend, e.g. "100.00" gives 100.0f, and unlike the discount getter it
        // returns a primitive float.
        return Float.parseFloat(limit_price);
    }

    public String getNeed_more() {
        return need_more;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
