/*
 * Binds a list of GoodPeople to item_good_people rows, inflating a row only when the list has none
 * to recycle, then filling in avatar, name and intro on every call.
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
import com.zennovex.peng.bean.response.GoodPeople;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;

import java.util.List;

/**
 * 旅游达人列表：头像、名字、简介
 */
public class GoodPeopleAdapter extends BaseAdapter {
    private List<GoodPeople> mList;
    private LayoutInflater inflater;
    private MainImageLoader imageLoader;

    public GoodPeopleAdapter(Context context, List<GoodPeople> list) {
        mList = list;
        inflater = LayoutInflater.from(context);
        imageLoader = new MainImageLoader(context, this.getClass().getName());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a person when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous person, so all three fields are reset below on
        // every call; child views are looked up again each time rather than cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_people, parent, false);
        }
        GoodPeople people = mList.get(position);
        imageLoader.displayImage(people.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_avatar));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(people.getName());
        ((TextView) convertView.findViewById(R.id.tv_intro)).setText(people.getIntro());
        return convertView;
    }
}
