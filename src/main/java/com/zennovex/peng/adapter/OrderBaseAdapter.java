/*
 * Binds a list of orders into rows that show the first item's picture, a name cut to eight
 * characters, the creation time, the phone number and the amount due. Each row also shows one of
 * three action panels, chosen by payment status. The adapter is the click listener for every
 * tappable view, and each such view carries its row position as a tag that onClick parses to find
 * the order again. Taps on the picture or name open navigation, taps on the info blocks open the
 * order detail, the pay button calls WeixinPayManager, and rebuy adds the order's items to the
 * cart through CartManager.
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
import com.zennovex.peng.bean.response.AddCartResponse;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.OrderBean;
import com.zennovex.peng.bean.response.OrderListBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.holder.OrderBaseHolder;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.WeixinPayManager;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.DateUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.order.OrderDetailActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.view.shoppingcart.ShoppingCartActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderBaseAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater inflater;
	private OrderListBean orders;
	private MainImageLoader imageLoader;
	private WeixinPayManager weixinPayManager;

	private CartManager mCartManager;

	public OrderBaseAdapter(Context context,OrderListBean orderListBean) {
		this.mContext = context;
		this.orders = orderListBean;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new MainImageLoader(context, this.getClass().getName());
		weixinPayManager = new WeixinPayManager();
		// A successful add shows a toast, asks for the cart count and opens the cart screen; the
		// count then arrives in onGetTrolleyCountSuccess and is posted on the default EventBus for
		// other screens to pick up.
		mCartManager = new CartManager(mContext, new CartListener() {
		
			@Override
			public void onGetTrolleyCountSuccess(CartCountResponse cartCountResponse) {
				EventBus.getDefault().post(cartCountResponse);
			}

			@Override
			public void onAddSuccess(AddCartResponse addCartResponse) {
				ToastUtil.showShortToast(mContext, R.string.add_cart_success);
				mCartManager.getCartCount(EncryptionManager.getAccessToken(mContext));
				Intent intent = new Intent(mContext, ShoppingCartActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		// A null order list gives zero rows; otherwise result and its order list must be non-null.
		return orders == null ? 0 : orders.getResult().getOrder().size();
	}

	@Override
	public Object getItem(int position) {
		return orders.getResult().getOrder().get(position);

	}

	@Override
	public long getItemId(int position) {
		return orders.getResult().getOrder().get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderBaseHolder myViewHolder;
		// findViewById runs only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			myViewHolder = new OrderBaseHolder();
			convertView = inflater.inflate(R.layout.item_order, null);

			myViewHolder.scenicIv = (ImageView) convertView
					.findViewById(R.id.iv_scenic);
			myViewHolder.tv_scenic_name = (TextView) convertView
					.findViewById(R.id.tv_scenic_name2);
			myViewHolder.tv_scenic_time = (TextView) convertView
					.findViewById(R.id.tv_scenic_time2);
			myViewHolder.tv_scenic_tel = (TextView) convertView
					.findViewById(R.id.tv_scenic_tel2);
			myViewHolder.tv_allprice = (TextView) convertView
					.findViewById(R.id.tv_allprice2);

			myViewHolder.divider = (View) convertView
					.findViewById(R.id.view_divider);

			myViewHolder.ln_info1 = (LinearLayout) convertView
					.findViewById(R.id.ln_info1);
			myViewHolder.ln_info2 = (LinearLayout) convertView
					.findViewById(R.id.ln_info2);
			myViewHolder.ln_hadpay = (LinearLayout) convertView
					.findViewById(R.id.ln_hadpay);
			myViewHolder.ln_nopay = (LinearLayout) convertView
					.findViewById(R.id.ln_nopay);
			myViewHolder.ln_hadcancel = (LinearLayout) convertView
					.findViewById(R.id.ln_hadcancel);
			myViewHolder.tv_go_pay = (TextView) convertView
					.findViewById(R.id.tv_go_pay);
			myViewHolder.tv_rebuy = (TextView) convertView
					.findViewById(R.id.tv_rebuy);

			convertView.setTag(myViewHolder);
			
		} else {
			myViewHolder = (OrderBaseHolder) convertView.getTag();
			
		}
		
		// The else branch is needed because a recycled view may have been the last row earlier and
		// still have its divider hidden.
		if (position==orders.getResult().getOrder().size()-1) {
			myViewHolder.divider.setVisibility(View.GONE);
		}else {
			myViewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		OrderBean orderBean = orders.getResult().getOrder().get(position);
		String name;
		if (orderBean.getObj_names() == null) {
			name = "";
		} else {
			name = orderBean.getObj_names();
		}
		// A null name shows as empty; for example a ten-character name "ABCDEFGHIJ" becomes
		// "ABCDEFGH...".
		if (name.length() > 8) {
			name = name.substring(0, 8) + "...";
		}
		myViewHolder.tv_scenic_name.setText(name);
		/*
		 * 类型为 2 时显示默认图片，不显示景点图片
		 */
		if (orderBean.getType().equals("2")) {
			myViewHolder.scenicIv.setImageResource(R.mipmap.order_default_pic);
			// Listeners are cleared because a recycled row may still carry them from an order of
			// another type, and type 2 rows must not open navigation.
			myViewHolder.scenicIv.setOnClickListener(null);
			myViewHolder.tv_scenic_name.setOnClickListener(null);
		} else {
			myViewHolder.tv_scenic_name.setOnClickListener(this);
			myViewHolder.tv_scenic_name.setTag(position);

			// Only the first object's picture is shown, so obj_info must hold at least one entry
			// for these orders.
			String url = orderBean.getObj_info().get(0).getIntro_pic_id();
			imageLoader.displayImage(url,
					myViewHolder.scenicIv);
			myViewHolder.scenicIv.setOnClickListener(this);
			myViewHolder.scenicIv.setTag(position);
		}
		myViewHolder.tv_scenic_time.setText(DateUtil.timesToYMDHMS(orderBean.getCreate_time()));
		myViewHolder.tv_scenic_tel.setText(orderBean.getTelephone());
		myViewHolder.tv_allprice.setText(orderBean.getShould_pay() + "元");

		// The info blocks open the detail screen whatever the payment status is.
		myViewHolder.ln_info1.setOnClickListener(this);
		myViewHolder.ln_info1.setTag(position);

		myViewHolder.ln_info2.setOnClickListener(this);
		myViewHolder.ln_info2.setTag(position);
		LogUtil.i("ycc", "ppayss --" + orderBean.getPay_status());
		/*
		 * 支付成功
		 */
		if (orderBean.getPay_status().equals("1")) {
			LogUtil.i("ycc", "ppayss ss--" + orderBean.getPay_status());
			myViewHolder.ln_hadpay.setVisibility(View.VISIBLE);
			myViewHolder.ln_nopay.setVisibility(View.GONE);
			myViewHolder.ln_hadcancel.setVisibility(View.GONE);
		}

		/*
		 * 未支付
		 */
		if (orderBean.getPay_status().equals("0")) {
			// Each status branch sets all three panels, so a recycled row shows exactly one of
			// them; only the unpaid branch wires the pay button.
			myViewHolder.ln_nopay.setVisibility(View.VISIBLE);
			myViewHolder.tv_go_pay.setOnClickListener(this);
			myViewHolder.tv_go_pay.setTag(position);
			myViewHolder.ln_hadpay.setVisibility(View.GONE);
			myViewHolder.ln_hadcancel.setVisibility(View.GONE);
		}

		/*
		 * 已取消
		 */
		if (orderBean.getPay_status().equals("2")) {
			myViewHolder.ln_hadcancel.setVisibility(View.VISIBLE);
			myViewHolder.ln_hadpay.setVisibility(View.GONE);
			myViewHolder.ln_nopay.setVisibility(View.GONE);

			myViewHolder.tv_rebuy.setOnClickListener(this);
			myViewHolder.tv_rebuy.setTag(position);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Tags hold the Integer positions set in getView, and toString followed by parseInt turns
		// them back into list indexes.
		int pos = Integer.parseInt(v.getTag().toString());
		OrderBean orderBean = orders.getResult().getOrder().get(Integer.parseInt(v.getTag().toString()));
		List<String> arrs = new ArrayList<String>();
		// The ids of all objects in the order are collected as strings for the pay and rebuy
		// calls, so ids 5 and 9 give ["5", "9"].
		for (int i = 0; i < orderBean.getObj_info().size(); i++) {
			arrs.add(orderBean.getObj_info().get(i).getId() + "");
		}
		
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_scenic:
		case R.id.tv_scenic_name2:
			// Navigation uses the first object only. A map_type of 1 opens the map screen with
			// latitude and longitude run through AMapUtil.decodeCoordinate using the city id and
			// scenic id, and any other value opens the plane screen with only the scenic id.
			ScenicBean scenicBean = orders.getResult().getOrder().get(pos).getObj_info().get(0);
			if (scenicBean.getMap_type() == 1) {
				intent = new Intent(mContext, MapNavigateActivity.class);
				intent.putExtra(
						"center_lat",
						AMapUtil.decodeCoordinate(scenicBean.getLat(),
								scenicBean.getCity_id(), scenicBean.getId()));
				intent.putExtra(
						"center_lng",
						AMapUtil.decodeCoordinate(scenicBean.getLng(),
								scenicBean.getCity_id(), scenicBean.getId()));
			} else {
				intent = new Intent(mContext, PlaneNavigateActivity.class);
			}
			intent.putExtra("scenic_id", scenicBean.getId());
			mContext.startActivity(intent);
			break;
		case R.id.ln_info1:
		case R.id.ln_info2:
			// The detail screen receives obj_id and out_trade_no as its keys for the order.
			Intent mintent = new Intent(mContext, OrderDetailActivity.class);
			mintent = new Intent(mContext, OrderDetailActivity.class);
			mintent.putExtra("obj_id", orderBean.getObj_id() );
			mintent.putExtra("out_trade_no", orderBean.getOut_trade_no() );
			mContext.startActivity(mintent);
			break;
		case R.id.tv_go_pay:
			OrderBean bean = orders.getResult().getOrder().get(pos);
			weixinPayManager.weixinPay2(mContext, bean.getPrice(), arrs, bean.getTelephone(), bean.getOut_trade_no());	
			break;
		case R.id.tv_rebuy:
			// Rebuy adds every object of the order in one call using the current access token; the
			// outcome is handled by the listener built in the constructor.
			mCartManager.addCartMutil(EncryptionManager.getAccessToken(mContext),arrs);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// This override only logs before the adapter refreshes.
		LogUtil.i("ddd4", "www");
		super.notifyDataSetChanged();
	}
}
