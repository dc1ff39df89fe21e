/*
 * Lets the user pick one coupon for an order price passed in by the caller, then posts that choice
 * over EventBus and closes. On create it reads the price and any earlier choice from the intent,
 * builds the views, and asks the server for coupons checked against that price. The response is
 * split into usable (status 1) and unusable lists, which the inner adapter shows as two
 * always-expanded groups. mCoupon is shared state: the child-click handler toggles it, the success
 * callback re-links it to the fresh object with the same id, and the confirm button posts it.
 * Redeeming a code in the dialog re-fetches the list.
 */
package com.zennovex.peng.view.shoppingcart;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.CheckCoupon;
import com.zennovex.peng.bean.request.CheckDiscountRequest;
import com.zennovex.peng.bean.response.Coupon;
import com.zennovex.peng.bean.response.CouponListBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DateUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.AppBaseActivity;
import com.zennovex.peng.widget.customdialog.ExchangeCouponDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * The three lists are cleared and refilled on each fetch rather than replaced, because the
     * adapter reads these same list objects directly.
     */
    private List<Coupon> mCouponList = new ArrayList<Coupon>();//全部优惠券
    private List<Coupon> mCanUseList = new ArrayList<Coupon>();//可使用的优惠券
    private List<Coupon> mNotUseList = new ArrayList<Coupon>();//不可使用的优惠券

    private String mPrice;//传入的价格
    private TextView mEnterTv;
    private ExpandableListView mElListView;
    private ExpendAdapter mAdapter;
    private LinearLayout mNothingLl;
    private LinearLayout mCouponLl;
    private ExchangeCouponDialog exchangeCouponDialog;
    /**
     * Current choice, or null for none; the adapter highlights whichever usable coupon has its
     * checked flag set.
     */
    private Coupon mCoupon;//选中的优惠券
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_use_discount);
        this.setTitle(R.string.use_discount);

        this.mContext = this;
        this.mPrice = getIntent().getStringExtra("price");
        // May be null when the caller had no coupon chosen; after the fetch it only supplies an id
        // to reselect.
        this.mCoupon = (Coupon) getIntent().getSerializableExtra("coupon");

        // Registered here and unregistered in onDestroy, so the activity receives Coupon events
        // through onEventMainThread while it is alive.
        EventBus.getDefault().register(this);
        initView();
        // Must run after initView, because the success callback uses mAdapter and mNothingLl.
        checkDiscount();
    }
    /**
     * 初始化数据
     */
    private void initView() {
        this.exchangeCouponDialog = new ExchangeCouponDialog(this);
        // After a code is redeemed, the list is fetched again so the new coupon shows up, and
        // CheckCoupon(true) is posted so other subscribers know the coupons changed.
        exchangeCouponDialog.setUpdataData(new ExchangeCouponDialog.UpdataData() {
            @Override
            public void loadDataDialog() {
                checkDiscount();
                EventBus.getDefault().post(new CheckCoupon(true));
            }
        });


        this.mNothingLl = (LinearLayout) this.findViewById(R.id.ll_nothing);
        this.mCouponLl = (LinearLayout) this.findViewById(R.id.od_info1_right2);
        this.mEnterTv = (TextView) this.findViewById(R.id.tv_sure);
        this.mEnterTv.setOnClickListener(this);
        this.mCouponLl.setOnClickListener(this);
        this.mElListView = (ExpandableListView) this.findViewById(R.id.el_listView);
        this.mElListView.setGroupIndicator(null);
        this.mAdapter = new ExpendAdapter();
        this.mElListView.setAdapter(mAdapter);
        // getGroupCount is fixed at 2, so both groups are expanded even while still empty; the
        // adapter's notifyDataSetChanged repeats this after every refresh.
        int size = mAdapter.getGroupCount();
        for (int i = 0; i < size; i++) {
            mElListView.expandGroup(i); //第一个参数  int groupPosition 要展开的 group position .
        }

        // Returning true consumes every group click, so the user can never collapse a group.
        this.mElListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;//true:表示group始终处于初始状态
            }
        });

        this.mElListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int
                    groupPosition, int childPosition, long id) {

                // Only group 0 (usable coupons) reacts. The clicked coupon's flag is flipped
                // first; then, if another coupon was chosen, its flag is flipped too and the
                // clicked one becomes the choice; if the same one was clicked again, the choice is
                // cleared; if none was chosen, the clicked one is taken. Example: A chosen, click
                // B gives A unchecked, B checked, mCoupon = B; click B again gives B unchecked,
                // mCoupon = null.
                if (groupPosition == 0){
                    Coupon bean = mCanUseList.get(childPosition);
                    bean.setChecked(!bean.isChecked());
                    if (mCoupon != null){
                        if (!mCoupon.equals(bean)){
                            mCoupon.setChecked(mCoupon.isChecked() ? false : true);
                            mCoupon = bean;
                        }else {
                            mCoupon = null;
                        }
                    }else {
                        mCoupon = bean;
                    }
                    mAdapter.notifyDataSetChanged();
                }

                return false;
            }
        });
    }

    //检查优惠券
    private void checkDiscount() {
        String checkUrl = "https://api.example/Api/Order/useCoupon";
        // The server receives the user's access token and the order price as text, and decides
        // each coupon's status against that price.
        CheckDiscountRequest bean = new CheckDiscountRequest(EncryptionManager.getAccessToken
                (mContext),
                "" + mPrice);
        JsonAbsRequest<CouponListBean> request = new JsonAbsRequest<CouponListBean>(checkUrl, bean) {
        };

        request.setHttpListener(new HttpListener<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean couponListBean, Response<CouponListBean> response) {
                super.onSuccess(couponListBean, response);

                // Error code "1" means success; any other code shows the server's message as a
                // toast and leaves the current lists untouched.
                if (couponListBean.getErrorCode().equals("1")) {//请求成功
                    mCouponList.clear();
                    mCanUseList.clear();
                    mNotUseList.clear();
                    // The old choice is saved and cleared because every fetch yields new Coupon
                    // objects; it is reselected only if a usable coupon with the same id comes
                    // back, otherwise no coupon stays chosen.
                    Coupon previous = mCoupon;
                    mCoupon = null;

                    mCouponList.addAll(couponListBean.getResult().getCoupon());

                    for (Coupon bean :
                            mCouponList) {
                        if (bean.getStatus() == 1) {//可使用的优惠券
                            //获取默认选中的优惠券
                            if (previous != null){
                                // Matched by id rather than by object identity, since the previous
                                // object is not part of the new list.
                                if (bean.getId() == previous.getId()){//证明找到选中的优惠券
                                    mCoupon = bean;
                                    bean.setChecked(true);
                                }
                            }
                            mCanUseList.add(bean);
                        } else {//不可使用的优惠券
                            mNotUseList.add(bean);
                        }
                    }
                    // When both lists are empty only the empty-state layout is shown; otherwise it
                    // is made INVISIBLE, which still keeps its space, and the adapter redraws.
                    if (mCanUseList.size() == 0 && mNotUseList.size() == 0) {
                        mNothingLl.setVisibility(View.VISIBLE);
                    } else {
                        mNothingLl.setVisibility(View.INVISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShortToast(mContext, couponListBean.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<CouponListBean> response) {
                super.onFailure(e, response);
                // On failure the empty-state layout appears only if nothing was loaded before, so
                // a failed refresh keeps the earlier list on screen.
                if (mCanUseList.size() == 0 && mNotUseList.size() == 0) {
                    mNothingLl.setVisibility(View.VISIBLE);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_sure://确定
                // With no choice, a Coupon built with 0 is posted instead, so subscribers still
                // get a Coupon event every time the user confirms.
                if (mCoupon == null) {
                    mCoupon = new Coupon(0);
                }
                // The selection goes back to the calling screen through EventBus rather than an
                // activity result.
                EventBus.getDefault().post(mCoupon);
                this.finish();
                break;
            case R.id.od_info1_right2://切换兑换码
                exchangeCouponDialog.show();
                break;
        }
    }

    /**
     * 可扩展的listview适配器
     */
    public class ExpendAdapter extends BaseExpandableListAdapter {
        /**
         * Header padding values, converted from dp to pixels once when the adapter is created.
         */
        int left = DisplayUtil.dip2px(mContext, 20);
        int top = DisplayUtil.dip2px(mContext, 9);
        int right = DisplayUtil.dip2px(mContext, 9);
        int bottom = DisplayUtil.dip2px(mContext, 9);

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Group 0 is the usable list and group 1 the unusable list; every method of this
            // adapter maps positions the same way.
            return groupPosition == 0 ? mCanUseList.size() : mNotUseList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition == 0 ? mCanUseList : mNotUseList;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupPosition == 0 ? mCanUseList.get(childPosition) : mNotUseList
                    .get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which change whenever the lists are refilled.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup
                viewGroup) {
            // A new header TextView is built on each call; it is hidden when its group has no
            // children, so an empty group leaves no heading behind.
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(left, top, right, bottom);
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            tv.setTextColor(getResources().getColor(R.color.text_color_4f));
            if (groupPosition == 0){
                tv.setText(R.string.can_use_discount);
            }else {
                tv.setText(R.string.not_use_discount);
            }
            if (mCanUseList.size() == 0 && groupPosition == 0){//没有可以使用的优惠券
                tv.setVisibility(View.GONE);
            }
            if (mNotUseList.size() == 0 && groupPosition == 1){//没有不可使用的优惠券
                tv.setVisibility(View.GONE);
            }
            return tv;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View
                view, ViewGroup viewGroup) {
            // Each row is inflated fresh on every call, without reusing the passed-in view.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_use_coupon, null);
            ImageView bgIv = (ImageView) itemView.findViewById(R.id.iv_bg_pic);//上面优惠部分的背景
            TextView leftTv = (TextView) itemView.findViewById(R.id.tv_discount_left);
            TextView rightTv = (TextView) itemView.findViewById(R.id.tv_discount_right);
            TextView hintTv = (TextView) itemView.findViewById(R.id.tv_description);
            TextView endTv = (TextView) itemView.findViewById(R.id.tv_valid);
            TextView startTv = (TextView) itemView.findViewById(R.id.tv_start_time);
            TextView moneyTv = (TextView) itemView.findViewById(R.id.tv_money);
            TextView needMoreTv = (TextView) itemView.findViewById(R.id.tv_needmore);
            Coupon bean;
            if (groupPosition == 0) {
                // Usable coupons hide the shortfall text and are drawn in the primary colour with
                // the selected background when checked.
                needMoreTv.setVisibility(View.GONE);
                bean = mCanUseList.get(childPosition);
                if (bean.isChecked()){//选中的优惠券高亮显示
                    bgIv.setImageResource(R.mipmap.coupon_selected);
                    leftTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    moneyTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    rightTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else {
                    bgIv.setImageResource(R.mipmap.coupon_no_select);
                    leftTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
                    moneyTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
                    rightTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
                }
            } else {
                bean = mNotUseList.get(childPosition);
                bgIv.setImageResource(R.mipmap.coupon_not_select);
                leftTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
                moneyTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
                rightTv.setTextColor(getResources().getColor(R.color.text_bottom_tools_color));
                needMoreTv.setVisibility(View.VISIBLE);
                //设置差多少元
                needMoreTv.setText("订单差\u00A5" + bean.getNeed_more() + "元");
            }
            // The discount text is split at the decimal point so the whole and fraction parts can
            // be sized apart; for example "20.50" shows "20" on the left and ".50" on the right.
            String[] temp = bean.getDiscount().split("\\.");
            leftTv.setText(temp[0]);
            rightTv.setText("." + temp[1]);

            hintTv.setText(bean.getDescription());
            //设置开始与有效日期，使用DateUtil转换成年、月、日。
            String start_time = DateUtil.timesToYMD(bean.getStart_time());
            startTv.setText(start_time);
            String valid = DateUtil.timesToYMD(bean.getEnd_time());
            endTv.setText(valid);
            return itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            int groupCount = mAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                mElListView.expandGroup(i);
            }
        }
    }

    /**
     * EventBus needs at least one onEvent method on a registered subscriber; this handler receives
     * Coupon events, including the one this activity posts on confirm, and does nothing with them.
     */
    public void onEventMainThread(Coupon bean) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
