/*
 * Holds the views of one order-detail item: its wrapping layout, the scenic image, and text views
 * for name, city, country, price and trade number.
 */
package com.zennovex.peng.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderDetailObjInfosHolder {

    public LinearLayout detailItem;

    public ImageView scenicIv;
    public TextView tv_scenic_name;
    public TextView tv_scenic_city;
    public TextView tv_scenic_country;
    public TextView tv_scenic_price;
    public TextView tv_trade_no;

}
