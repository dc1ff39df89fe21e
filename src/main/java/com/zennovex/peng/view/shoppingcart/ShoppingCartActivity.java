/*
 * Shows the user's cart as a checkable list, keeps a running total of the checked items, and lets
 * the user delete them or send them to checkout. Network calls go through CartManager, and its
 * listener callbacks replace the cart list and then call refrashUI. The checked flag on each
 * CartBean decides everything: refrashCheck rebuilds the checked list and the id list from those
 * flags, and refrashUI recomputes the total and the select-all box from that result. The screen is
 * subscribed to EventBus between onCreate and onDestroy, where it reposts cart counts and closes
 * itself when a payment event arrives.
 */
package com.zennovex.peng.view.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.CartResponse;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.AppBaseActivity;
import com.zennovex.peng.widget.NoClickCheckBox;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends AppBaseActivity {

    private Context mContext;

    private LinearLayout mAllCheckLl;
    private LinearLayout mNothingLl;
    private TextView mAllPriceTv;
    private TextView mDeleteTv;
    private TextView mCountTv;
    private ListView mListView;
    private NoClickCheckBox mAllCheckCb;
    private ShoppingAdapter mAdapter;
    private MainImageLoader mImageloader;
    private CartManager cartManager;
    private String accessToken;

    /**
     * Tracks whether every item is checked; refrashUI recomputes it by comparing list sizes, and
     * the select-all click toggles based on it.
     */
    private boolean isAllChecked = true;
    /**
     * Sum of getFloatPrice over the checked items, recomputed from zero on every refrashUI.
     */
    private float mAllPrice;
    /**
     * Every item in the cart as last returned by the server; adapter positions index straight into
     * it.
     */
    private List<CartBean> mCartBeanList = new ArrayList<>();
    /**
     * Checked subset of mCartBeanList, rebuilt in list order by refrashCheck.
     */
    private List<CartBean> mCheckedList = new ArrayList<>();
    /**
     * Ids of the checked items, kept parallel to mCheckedList and sent to deleteCart.
     */
    private List<String> mIds = new ArrayList<>();
    /**
     * Always two decimals, so 0 shows as 0.00 and 42.5 shows as 42.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setTitle(getResources().getString(R.string.shopping_cart));
        mContext = this;
        // Registered here and unregistered in onDestroy, so IsWeixinPay events only reach a live
        // screen.
        EventBus.getDefault().register(this);
        mImageloader = new MainImageLoader(mContext, mContext.getClass().getName());
        cartManager = new CartManager(mContext, new CartListener() {
            @Override
            public void onGetSuccess(CartResponse cartResponse) {
                // Only error code "1" counts as success; any other code shows the server's message
                // and leaves the list as it was.
                if (cartResponse.getErrorCode().equals("1")) {
                    List<CartBean> list = cartResponse.getResult();
                    // A null result shows the empty view and empties the list.
                    if (list == null) {
                        mNothingLl.setVisibility(View.VISIBLE);
                        mCartBeanList.clear();
                        mCheckedList.clear();
                        refrashUI();
                    } else {
                        // Fresh results start fully checked, so the first total covers the whole
                        // cart.
                        for (CartBean bean : list) {
                            bean.setChecked(true);
                        }
                        mCartBeanList.clear();
                        mCartBeanList.addAll(list);
                        mCheckedList.clear();
                        mCheckedList.addAll(mCartBeanList);
                        // refrashUI rebuilds mCheckedList from the flags, so the flags set above
                        // decide what counts as checked.
                        refrashUI();
                    }
                } else {
                    ToastUtil.showShortToast(mContext, cartResponse.getErrorMsg());
                }
            }

            @Override
            public void OnGetFail() {
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }

            @Override
            public void onDeleteSuccess(CartResponse cartResponse) {
                if (cartResponse.getErrorCode().equals("1")) {
                    // Refreshes the cart count after a delete; the reply arrives in
                    // onGetTrolleyCountSuccess.
                    cartManager.getCartCount(accessToken);
                    if (cartResponse.getResult() == null) {
                        mNothingLl.setVisibility(View.VISIBLE);
                        mCartBeanList.clear();
                        mCheckedList.clear();
                        refrashUI();
                    } else {
                        // The reply carries the remaining cart; the flags are not reset here, so
                        // refrashUI treats as checked only beans whose isChecked already returns
                        // true.
                        mCartBeanList.clear();
                        mCartBeanList.addAll(cartResponse.getResult());
                        mCheckedList.clear();
                        mCheckedList.addAll(mCartBeanList);
                        refrashUI();
                    }
                } else {
                    ToastUtil.showShortToast(mContext, cartResponse.getErrorMsg());
                }
            }

            @Override
            public void onDeleteFail() {
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }

            @Override
            public void onGetTrolleyCountSuccess(CartCountResponse cartCountResponse) {
                // Reposts the count so any EventBus subscriber for CartCountResponse receives it.
                EventBus.getDefault().post(cartCountResponse);
            }
        });
        initView();
        loadData();

    }

    private void initView() {
        mAllCheckLl = (LinearLayout) findViewById(R.id.ll_all_check);
        mDeleteTv = (TextView) findViewById(R.id.tv_delete);
        mAllPriceTv = (TextView) findViewById(R.id.tv_all_price);
        mCountTv = (TextView) findViewById(R.id.tv_count);
        mAllCheckCb = (NoClickCheckBox) findViewById(R.id.cb_item_choose);
        mNothingLl = (LinearLayout) findViewById(R.id.rl_nothing);
        // These clicks are handled by the activity's own onClick override.
        mAllCheckLl.setOnClickListener(this);
        mCountTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_shopping);
        mAdapter = new ShoppingAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping anywhere on a row flips that item's flag; the row's checkbox only
                // mirrors the flag through the adapter.
                CartBean bean = mCartBeanList.get(position);
                bean.setChecked(!bean.isChecked());
                refrashUI();
            }
        });
    }

    private void loadData() {
        // The token is read again on each load and kept for the count refresh in onDeleteSuccess.
        accessToken = EncryptionManager.getAccessToken(mContext);
        cartManager.getCart(accessToken);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_delete:
                // An empty cart shows the same no-selection toast as a cart with nothing checked.
                if (mCartBeanList.size() == 0) {
                    ToastUtil.showShortToast(mContext, R.string.no_check);
                } else {
                    // Rebuilds mIds from the flags, so the delete request carries exactly the
                    // checked ids.
                    refrashCheck();
                    if (mCheckedList.size() == 0) {
                        ToastUtil.showShortToast(mContext, R.string.no_check);
                    } else {
                        accessToken = EncryptionManager.getAccessToken(mContext);
                        cartManager.deleteCart(accessToken, mIds);
                    }
                }
                break;
            case R.id.tv_count:
                refrashCheck();
                if (mCheckedList.size() == 0) {
                    ToastUtil.showShortToast(mContext, R.string.no_check);
                } else {
                    for (CartBean bean : mCheckedList) {
                        // A single checked item with status 0, which the list shows as sold out,
                        // blocks checkout of the whole selection.
                        if (bean.getStatus() == 0) {
                            ToastUtil.showShortToast(mContext, R.string.check_error);
                            return;
                        }
                    }
                    Intent intent = new Intent(mContext, CountOrderActivity.class);
                    // ArrayList is Serializable, so the checked items can go to CountOrderActivity
                    // under the key "data".
                    intent.putExtra("data", (Serializable) mCheckedList);
                    startActivity(intent);
                }
                break;
            case R.id.ll_all_check:
                // Toggles from the stored state: if all items were checked, every flag is cleared,
                // otherwise every flag is set; refrashUI then recomputes isAllChecked from the
                // flags.
                if (isAllChecked) {
                    for (CartBean bean : mCartBeanList) {
                        bean.setChecked(false);
                    }
                } else {
                    for (CartBean bean : mCartBeanList) {
                        bean.setChecked(true);
                    }
                }
                isAllChecked = !isAllChecked;
                refrashUI();
                break;
            default: break;
        }
    }

    /**
     * Redraws the rows, rebuilds the checked lists, and recomputes the total and the select-all
     * box. Example: three items, two of them checked at 12.5 and 30, give 42.50 and an unchecked
     * select-all box; an empty cart gives 0.00 and a checked box, because both sizes are 0.
     */
    private void refrashUI() {
        mAdapter.notifyDataSetChanged();
        refrashCheck();
        mAllPrice = 0;
        for (CartBean bean : mCheckedList) {
            mAllPrice += bean.getFloatPrice();
        }
        mAllPriceTv.setText(decimalFormat.format(mAllPrice));
        if (mCheckedList.size() == mCartBeanList.size()) {
            isAllChecked = true;
        } else {
            isAllChecked = false;
        }
        mAllCheckCb.setChecked(isAllChecked);
    }

    /**
     * Clears and refills mCheckedList and mIds in cart order from each bean's flag; it has to run
     * before either list is read, as onClick does.
     */
    public void refrashCheck() {
        mCheckedList.clear();
        mIds.clear();
        for (CartBean bean : mCartBeanList) {
            if (bean.isChecked()) {
                mCheckedList.add(bean);
                mIds.add(bean.getId());
            }
        }
    }

    /**
     * EventBus calls this on the main thread whenever an IsWeixinPay event is posted, and the cart
     * screen closes.
     */
    public void onEventMainThread(IsWeixinPay payBean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is destroyed, so EventBus keeps no reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds one row per cart item straight from mCartBeanList, so notifyDataSetChanged has to
     * follow any change to that list.
     */
    public class ShoppingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCartBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShoppingHolder holder;
            // Rows are recycled: a new row is inflated once and its views are cached in a
            // ShoppingHolder tag, so reused rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping, null);
                holder = new ShoppingHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_choose);
                holder.scenicIv = (ImageView) convertView.findViewById(R.id.iv_scenic);
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_scenic_name);
                holder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
                holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (ShoppingHolder) convertView.getTag();
            }
            CartBean bean = mCartBeanList.get(position);
            // Every bind resets each view, because a recycled row still shows the previous item.
            holder.checkBox.setChecked(bean.isChecked());
            mImageloader.displayImage(bean.getIntro_pic_id(), holder.scenicIv);
            holder.nameTv.setText(bean.getName());
            // Country and city names are joined by a middle dot.
            holder.addressTv.setText(bean.getCountry_name() + "·" + bean.getCity_name());
            // Only status 1 shows a price; any other status shows the sold-out text in a different
            // color.
            if (bean.getStatus() == 1) {
                holder.priceTv.setText("¥" + bean.getPrice());
                holder.priceTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                holder.priceTv.setText(R.string.sold_out);
                holder.priceTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
            }
            return convertView;
        }
    }

    /**
     * Caches the row views that getView finds once per inflated row.
     */
    class ShoppingHolder {
        public CheckBox checkBox;
        public ImageView scenicIv;
        public TextView nameTv;
        public TextView addressTv;
        public TextView priceTv;
    }
}
