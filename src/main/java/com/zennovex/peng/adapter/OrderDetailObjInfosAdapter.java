/*
 * Binds the objects of one order detail into rows that show a picture, a name cut to eight
 * characters, the country, the city and the price. Each row's container carries its position as a
 * tag and uses the adapter as its click listener. A tap looks the object up again by that position
 * and opens the map navigation screen when map_type is "1", or the plane navigation screen
 * otherwise, passing obj_id as scenic_id.
 */
package com.zennovex.peng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.OrderDetailBean;
import com.zennovex.peng.bean.response.OrderDetailObjInfosBean;
import com.zennovex.peng.holder.OrderDetailObjInfosHolder;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;

public class OrderDetailObjInfosAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater inflater;
	private OrderDetailBean detailBean;
	private MainImageLoader imageLoader;

	public OrderDetailObjInfosAdapter(Context context, OrderDetailBean detailBean) {
		this.mContext = context;
		this.detailBean = detailBean;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new MainImageLoader(context, this.getClass().getName());
	}

	@Override
	public int getCount() {
		// A null detail gives zero rows; otherwise result, order and obj_infos must all be
		// non-null.
		return detailBean == null ? 0 : detailBean.getResult().getOrder().getObj_infos().size();
	}

	@Override
	public Object getItem(int position) {
		return detailBean.getResult().getOrder().getObj_infos().get(position);

	}

	@Override
	public long getItemId(int position) {
		return detailBean.getResult().getOrder().getObj_infos().get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailObjInfosHolder myViewHolder;
		// Views are looked up once per inflated row; recycled rows take the holder back from their
		// tag.
		if (convertView == null) {
			myViewHolder = new  OrderDetailObjInfosHolder();
			convertView = inflater.inflate(R.layout.item_orderdetail, null);
			
			myViewHolder.detailItem = (LinearLayout) convertView.findViewById(R.id.detailitem);
			myViewHolder.scenicIv = (ImageView) convertView.findViewById(R.id.iv_scenic_pic);
			myViewHolder.tv_scenic_name = (TextView) convertView.findViewById(R.id.tv_scenic_name2);
			myViewHolder.tv_scenic_country = (TextView) convertView.findViewById(R.id.tv_scenic_country);
			myViewHolder.tv_scenic_city = (TextView) convertView.findViewById(R.id.tv_scenic_city);
			myViewHolder.tv_scenic_price = (TextView) convertView.findViewById(R.id.tv_scenic_price);
			
			convertView.setTag(myViewHolder);
			
		} else {
			myViewHolder = (OrderDetailObjInfosHolder) convertView.getTag();
		}

		OrderDetailObjInfosBean objInfosBean = detailBean.getResult().getOrder().getObj_infos().get(position);
		String name = objInfosBean.getName();
		// The name must be non-null here; for example "ABCDEFGHIJ" is shown as "ABCDEFGH...".
		if (name.length() > 8) {
			name = name.substring(0, 8) + "...";
		}
		myViewHolder.tv_scenic_name.setText(name);
		myViewHolder.detailItem.setOnClickListener(this);
		// The position tag is set again on every bind, so a recycled row points to the object it
		// now shows.
		myViewHolder.detailItem.setTag(position);
		myViewHolder.tv_scenic_country.setText(objInfosBean.getCountry_name());
		myViewHolder.tv_scenic_city.setText(objInfosBean.getCity_name());
		myViewHolder.tv_scenic_price.setText(objInfosBean.getPrice());
		String url = objInfosBean.getIntro_pic_id();
		LogUtil.i("ycc", "RBase###"+url);
		imageLoader.displayImage(url, myViewHolder.scenicIv);
		// The picture gets a tag but no listener, so only the row container reacts to taps.
		myViewHolder.scenicIv.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the row container is handled, and clicks on any other view id are ignored.
		switch (v.getId()) {
		case R.id.detailitem:
			OrderDetailObjInfosBean objInfosBean = detailBean.getResult().getOrder().getObj_infos()
					.get(Integer.parseInt(v.getTag().toString()));
			Intent intent;
			// For the map screen, latitude and longitude pass through AMapUtil.decodeCoordinate
			// together with the city id and obj_id, while the plane screen receives only
			// scenic_id.
			if (objInfosBean.getMap_type().equals("1")) {
				intent = new Intent(mContext, MapNavigateActivity.class);
				intent.putExtra("center_lat",
						AMapUtil.decodeCoordinate(objInfosBean.getLat(), objInfosBean.getCity_id(), objInfosBean.getObj_id()));
				intent.putExtra("center_lng",
						AMapUtil.decodeCoordinate(objInfosBean.getLng(), objInfosBean.getCity_id(), objInfosBean.getObj_id()));
			} else {
				intent = new Intent(mContext, PlaneNavigateActivity.class);
			}
			intent.putExtra("scenic_id", objInfosBean.getObj_id());
			mContext.startActivity(intent);
			break;
		}
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
