/*
 * Binds ActivityEntity strategy entries to item_stategy_list rows showing a main picture, a title,
 * a read count and an audio badge. The owner swaps data through notifyDataSetChanged(List), and
 * getView reuses rows through the inner ViewHolder.
 */
package com.zennovex.peng.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.ActivityEntity;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.ScreenUtil;

import java.util.List;

/**
 * Desc:攻略适配器
 */
public class StategyAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    private List<ActivityEntity> results = null;// 攻略列表实体
    private LayoutInflater inflater = null;
    private MainImageLoader imageLoader = null;
    private DisplayMetrics metrics = null;

    public StategyAdapter(Context context, List<ActivityEntity> results) {
        this.results = results;
        inflater = LayoutInflater.from(context);
        imageLoader = new MainImageLoader(context, this.getClass().getName());
        // The context must be an Activity because of this cast.
        metrics = ScreenUtil.getDisplayMetrics((Activity) context);
    }

    /**
     * Replaces the list reference, then triggers the standard refresh, so the adapter shows
     * whichever list was passed in last.
     */
    public void notifyDataSetChanged(List<ActivityEntity> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return results.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a row and caches its child views only when no recycled row is supplied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stategy_list, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_stategy_bg);
            holder.title = (TextView) convertView.findViewById(R.id.tv_stategy_title);
            holder.colNum = (TextView) convertView.findViewById(R.id.tv_stategy_col_num);
            holder.readNum = (TextView) convertView.findViewById(R.id.tv_stategy_read_num);
            holder.audioBg = (TextView) convertView.findViewById(R.id.tv_audio_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityEntity entity = results.get(position);
        // Tags the picture with its entity so the bound entry can be read back from the view.
        holder.pic.setTag(entity);
        int width = 0;
        if (metrics.widthPixels >= 720)
            width = metrics.widthPixels / 2;
        else
            width = metrics.widthPixels;
        imageLoader.displayImage(entity.getMain_pic(), holder.pic);
        holder.title.setText(entity.getName());
        holder.readNum.setText(entity.getRead_count());
        // INVISIBLE rather than GONE hides the audio badge but keeps its space, so the row layout
        // is the same with or without audio.
        if (entity.getAudio() == null)
            holder.audioBg.setVisibility(View.INVISIBLE);
        else
            holder.audioBg.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView pic;
        TextView title;
        TextView colNum;
        TextView readNum;
        TextView audioBg;
    }
}
