/*
 * Holds the views of one order row: the ln_nopay block with total price and pay button, the scenic
 * image with name, time and phone texts, the ln_hadpay block with two info layouts and a divider,
 * and the ln_hadcancel block with tv_rebuy.
 */
package com.zennovex.peng.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderBaseHolder {

    public LinearLayout ln_nopay;
    public TextView tv_allprice;
    public TextView tv_go_pay;

    public ImageView scenicIv;
    public TextView tv_scenic_name;
    public TextView tv_scenic_time;
    public TextView tv_scenic_tel;

    public LinearLayout ln_hadpay;
    public LinearLayout ln_info1;
    public LinearLayout ln_info2;
    public View divider;

    public TextView tv_rebuy;
    public LinearLayout ln_hadcancel;

}
