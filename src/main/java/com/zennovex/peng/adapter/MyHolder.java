/*
 * RecyclerView holder that finds the card's two name labels and its background image once, then
 * reports a click anywhere on the card to the listener together with the holder's position.
 */
package com.zennovex.peng.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;

/**
 * 热门国家卡片（viable_country_item）的 ViewHolder，点击交给 MyItemClickListener
 */
public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameTv;
    public TextView enNameTv;
    public ImageView imageView;
    private MyItemClickListener mListener;

    public MyHolder(View view, MyItemClickListener listener) {
        super(view);
        nameTv = (TextView) view.findViewById(R.id.tv_country_name_zh);
        enNameTv = (TextView) view.findViewById(R.id.tv_country_name_en);
        imageView = (ImageView) view.findViewById(R.id.iv_country_bg);
        mListener = listener;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null listener is allowed; clicks are then ignored.
        if (mListener != null) {
            mListener.onItemClick(view, getPosition());
        }
    }
}
