/*
 * Holds references to the five text views that show the fields of one coupon row.
 */
package com.zennovex.peng.holder;

import android.widget.TextView;

public class CouponItemHolder {
    public TextView tv_discount_left;
    public TextView tv_description;
    public TextView tv_discount_right;
    public TextView tv_valid;
    public TextView tv_start_time;
}
