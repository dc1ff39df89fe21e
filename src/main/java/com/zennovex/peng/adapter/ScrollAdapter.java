/*
 * Feeds a RecyclerView with HotCountryBean entries, each shown as a picture with a name and an
 * English name. Each holder is built with the click listener given to the constructor, so MyHolder
 * handles the taps and reports them to that listener.
 */
package com.zennovex.peng.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.HotCountryBean;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;

import java.util.List;

public class ScrollAdapter extends RecyclerView.Adapter<MyHolder> {

    private Context context;
    private List<HotCountryBean> hotCountryList;
    private MainImageLoader imageLoader;
    private MyItemClickListener mItemClickListener;

    public ScrollAdapter(Context context, List<HotCountryBean> hotCountryList
            , MyItemClickListener itemClickListener) {
        this.context = context;
        this.hotCountryList = hotCountryList;
        this.mItemClickListener = itemClickListener;
        this.imageLoader = new MainImageLoader(context, this.getClass().getName());
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's XML layout params, so fixed 159 x 89 dp params
        // are set in code; ViewPager.LayoutParams serves here only as a plain
        // ViewGroup.LayoutParams.
        View convertView = LayoutInflater.from(context).inflate(R.layout.viable_country_item, null);
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = DisplayUtil.dip2px(context, 159f);
        params.height = DisplayUtil.dip2px(context, 89f);
        convertView.setLayoutParams(params);
        MyHolder myHolder = new MyHolder(convertView, mItemClickListener);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        HotCountryBean bean = hotCountryList.get(position);
        imageLoader.displayImage(bean.getPic_url(), holder.imageView);
        holder.nameTv.setText(bean.getName());
        holder.enNameTv.setText(bean.getEn_name());
    }

    @Override
    public int getItemCount() {
        // The list is held by reference and must not be null; the owner has to call a notify
        // method after changing it.
        return hotCountryList.size();
    }
}
