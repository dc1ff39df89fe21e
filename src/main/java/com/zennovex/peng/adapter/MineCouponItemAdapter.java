/*
 * Shows the coupons held in a shared CouponListBean as item_use_coupon rows. Every count and read
 * goes through the bean, so changes the owner makes to its result appear after
 * notifyDataSetChanged. Each row is inflated once, its text views are cached in a CouponItemHolder
 * stored as the view's tag, and the row is then refilled for whichever coupon it shows.
 */
package com.zennovex.peng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.Coupon;
import com.zennovex.peng.bean.response.CouponListBean;
import com.zennovex.peng.holder.CouponItemHolder;
import com.zennovex.peng.utils.DateUtil;

/**
 * 我的优惠券列表。持有 CouponActivity 的同一个 CouponListBean，数据变化后由调用方 notifyDataSetChanged
 */
public class MineCouponItemAdapter extends BaseAdapter {
    private CouponListBean mBean;
    private LayoutInflater inflater;

    public MineCouponItemAdapter(Context context, CouponListBean bean) {
        mBean = bean;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A missing result or a missing coupon list counts as empty, so the list shows no rows
        // instead of failing.
        if (mBean.getResult() == null || mBean.getResult().getCoupon() == null) {
            return 0;
        }
        return mBean.getResult().getCoupon().size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.getResult().getCoupon().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_use_coupon, parent, false);
            holder = new CouponItemHolder();
            holder.tv_discount_left = (TextView) convertView.findViewById(R.id.tv_discount_left);
            holder.tv_discount_right = (TextView) convertView.findViewById(R.id.tv_discount_right);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            // tv_needmore is hidden once at inflation and never shown again, so recycled rows keep
            // it hidden.
            convertView.findViewById(R.id.tv_needmore).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (CouponItemHolder) convertView.getTag();
        }
        Coupon coupon = mBean.getResult().getCoupon().get(position);
        // 可用（status 为 1）与不可用的优惠券背景不同
        ((ImageView) convertView.findViewById(R.id.iv_bg_pic)).setImageResource(
                coupon.getStatus() == 1 ? R.mipmap.coupon_no_select : R.mipmap.coupon_not_select);
        // discount 形如 "10.00"：整数部分在左，小数部分在右
        String[] temp = coupon.getDiscount().split("\\.");
        // Assumes the discount contains a dot: "10.00" splits into "10" and "00", so the left view
        // shows 10 and the right view shows .00.
        holder.tv_discount_left.setText(temp[0]);
        holder.tv_discount_right.setText("." + temp[1]);
        holder.tv_description.setText(coupon.getDescription());
        // Both timestamps go through DateUtil.timesToYMD; tv_valid receives the end time.
        holder.tv_start_time.setText(DateUtil.timesToYMD(coupon.getStart_time()));
        holder.tv_valid.setText(DateUtil.timesToYMD(coupon.getEnd_time()));
        return convertView;
    }
}
