/*
 * Shows the cart items passed in the "data" extra, sums their prices into `mPrice`, asks the
 * server for usable coupons and picks one automatically. The user can choose another coupon on
 * `DiscountActivity`, and the choice comes back as an EventBus `Coupon` event. Paying checks the
 * phone field, joins the cart object ids and hands total, ids, phone and coupon id to
 * `WeixinPayManager`. A later `IsWeixinPay` event opens the order list on success and closes the
 * screen. Events arrive only between the EventBus register in `onCreate` and the unregister in
 * `onDestroy`.
 */
package com.zennovex.peng.view.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.CheckCoupon;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.CheckDiscountRequest;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.Coupon;
import com.zennovex.peng.bean.response.CouponListBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.WeixinPayManager;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.AppBaseActivity;
import com.zennovex.peng.view.mine.BindPhoneActivity;
import com.zennovex.peng.view.mine.order.OrderActivity;
import com.zennovex.peng.widget.customdialog.BindPhoneDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 结算订单界面
 */
public class CountOrderActivity extends AppBaseActivity {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 微信支付的管理类
     */
    private WeixinPayManager mWXPayManager;

    /**
     * 购物车数据
     */
    private ArrayList<CartBean> mCartList;

    /**
     * 图片加载
     *
     */
    private MainImageLoader mImageloader;

    /**
     * 显示购物车数据
     */
    private ListView mListView;

    /**
     * 填写手机号
     */
    private EditText mPhoneEt;

    /**
     * 输入优惠信息
     */
    private TextView mDiscountTv, mPriceTv, mGotoPay;

    /**
     * 总价
     */
    private float mPrice = 0;

    /**
     * 展示购物车数据适配器
     */
    private CountAdapter mAdapter;

    /**
     * 优惠券列表
     */
    private List<Coupon> mCouponList = new ArrayList<>();

    /**
     * 可以优惠的数量
     */
    private int mNumber = 0;

    /**
     * 页面显示时候的电话号码
     */
    private String mPhone;

    /**
     * 优惠券
     */
    private Coupon mCoupon;

    /**
     * 是否有优惠券
     */
    private boolean isDiscount = false;

    /**
     * Always two decimals, e.g. 49.9 becomes "49.90"; the same string is used for display, the
     * coupon request and the pay amount.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The bound phone, taken from user info in `onResume` or from the coupon result; a length of
     * 11 lets the pay button skip the bind dialog.
     */
    private String telephone;

    private boolean isShowBg = true;

    /**
     * 判断是否绑定手机号
     */
    public static boolean BindPhone = false;

    /**
     * `initView` must run before `checkDiscount`, because the coupon request sends the total that
     * `initView` sums; the "data" extra is iterated there, so callers have to supply it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_order);
        setTitle(R.string.count_order);
        EventBus.getDefault().register(this);
        mContext = this;
        mImageloader = new MainImageLoader(mContext, mContext.getClass().getName());
        mCartList = (ArrayList<CartBean>) getIntent().getSerializableExtra("data");
        mWXPayManager = new WeixinPayManager();
        // `weixinPay` disables the pay button, and this re-enables it so a failed payment can be
        // retried.
        mWXPayManager.setListener(new WeixinPayManager.OnCountOrderListener() {
            @Override
            public void onFail() {
                mGotoPay.setClickable(true);
            }
        });
        initView();
        checkDiscount();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_content);
        mPhoneEt = (EditText) findViewById(R.id.et_input_phone);
        mDiscountTv = (TextView) findViewById(R.id.tv_discount);
        mPriceTv = (TextView) findViewById(R.id.tv_all_price);
        mGotoPay = (TextView) findViewById(R.id.tv_count);
        mDiscountTv.setOnClickListener(this);
        mGotoPay.setOnClickListener(this);
        mAdapter = new CountAdapter();
        mListView.setAdapter(mAdapter);
        // Float sum of item prices, e.g. 19.9 + 30 shown as "49.90".
        for (CartBean bean : mCartList) {
            mPrice += bean.getFloatPrice();
        }
        mPriceTv.setText(df.format(mPrice));
        mPhone = SPUtil.getWXPayPhone(mContext);
        // A saved phone is prefilled only when it is 11 characters after trimming.
        if (mPhone != null && mPhone.trim().length() == 11) {
            mPhoneEt.setText(mPhone);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            /**
             * 优惠卷
             */
            case R.id.tv_discount:
                // The coupon screen opens only after a successful coupon query has set the static
                // flag, which then stays set for later instances too.
                if (BindPhone) {
                    Intent discountIntent = new Intent(mContext, DiscountActivity.class);
                    // Sends the formatted total, plus the current coupon when one is selected.
                    discountIntent.putExtra("price", df.format(mPrice));
                    if (mCoupon != null) {
                        discountIntent.putExtra("coupon", mCoupon);
                    }
                    startActivity(discountIntent);
                }

                break;
            /**
             * 结算
             */
            case R.id.tv_count:
                // `&&` binds tighter than `||`: pay directly when `telephone` has 11 characters,
                // or when the label is exactly the zero-coupon text set when `mNumber` is 0;
                // otherwise show the bind dialog.
                if(telephone != null && telephone.length() == 11 || mDiscountTv.getText().toString().trim().equals("0张可用")){
                    weixinPay();
                }else{
                    BindPhoneDialog dialog = new BindPhoneDialog(mContext);
                    dialog.setDialogInterface(new BindPhoneDialog.DialogInterface() {
                        @Override
                        public void onCancel() {
                            // Declining to bind drops the coupon and pays without a coupon id; the
                            // amount sent is `mPrice` either way.
                            mCoupon=null;
                            weixinPay();
                        }

                        @Override
                        public void onConfirm() {
                            // After binding, `onResume` rereads the stored phone into `telephone`.
                            Intent bindPhone=new Intent(mContext,BindPhoneActivity.class);
                            mContext.startActivity(bindPhone);
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        // The payment uses the phone typed in the field, not `telephone`.
        mPhone = mPhoneEt.getText().toString().trim();
        if (mPhone.length() != 11) {
            ToastUtil.showShortToast(mContext, R.string.phone_is_error);

        } else {
            // The button stays disabled until `onFail` re-enables it or the pay event finishes the
            // activity.
            mGotoPay.setClickable(false);
            isShowBg = false;
            ToastUtil.showLongToast(mContext, R.string.waiting);
            // Saved so that `initView` prefills it next time.
            SPUtil.saveWXPayPhone(mContext, mPhone);

            String obj_ids = "";
            // Builds ids with a trailing comma, e.g. "3,7,", and the substring below trims it to
            // "3,7".
            for (CartBean cart : mCartList) {
                obj_ids = obj_ids + cart.getObj_id()+",";
            }

            obj_ids=obj_ids.substring(0,obj_ids.lastIndexOf(","));

            // An empty string stands for "no coupon" in the pay call.
            String coupon_id = "";
            if (mCoupon != null) {
                coupon_id = String.valueOf(mCoupon.getId());
            }
            mWXPayManager.weixinPay(mContext, df.format(mPrice), obj_ids, mPhone,coupon_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String show_phone_input=mPhoneEt.getText().toString().trim();
        // Fills an empty phone field from `BindPhoneDialog.bindPhone`, but only when the stored
        // user phone has 11 characters.
        if(show_phone_input.equals("") && SharedPreferencesUtil.getUserInfo().getTelephone().toString().trim().length()==11){
            mPhoneEt.setText(BindPhoneDialog.bindPhone);
        }
        LogUtil.i("ycc","resmeee==111=="+SharedPreferencesUtil.getUserInfo().getTelephone().toString().trim());
         // Refreshed on every resume, e.g. after returning from `BindPhoneActivity`, so the next
         // pay click sees a newly bound phone.
         telephone=SharedPreferencesUtil.getUserInfo().getTelephone().toString().trim();


    }

    private void checkDiscount() {
        String url = "https://smapi.tourguide.example/Api/Order/useCoupon";
        // The request carries the access token and the formatted total.
        CheckDiscountRequest bean = new CheckDiscountRequest(EncryptionManager.getAccessToken(mContext), df.format(mPrice));
        JsonAbsRequest<CouponListBean> checkRequest = new JsonAbsRequest<CouponListBean>(url, bean) {
        };
        checkRequest.setHttpListener(new HttpListener<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean couponListBean, Response<CouponListBean> response) {
                super.onSuccess(couponListBean, response);

                LogUtil.i("ycc", "CountOrder==" + response);

                // Stores the parsed response as JSON in `couponls_.json` under the app's external
                // "scenics/json" directory.
                String baseDir = mContext.getExternalFilesDir("scenics").getAbsolutePath();
                FileUtil.writeFile(baseDir + "/json/", "couponls_.json", new Gson().toJson(couponListBean));

                // Error code "1" takes the success path; any other code shows the server's
                // message.
                if (couponListBean.getErrorCode().equals("1")) {

                    // `telephone` takes the returned phone whatever its length, but the field is
                    // filled only when it is empty and the phone has 11 characters.
                    if(couponListBean.getResult().getTelephone() != null){
                         telephone=couponListBean.getResult().getTelephone();
                        if(telephone.length() == 11 && mPhoneEt.getText().toString().trim().equals("")){
                            mPhoneEt.setText(telephone);
                        }
                    }
                    // This success is what unlocks the coupon screen in `onClick`.
                    BindPhone =true;
                    mCouponList.clear();
                    mCouponList.addAll(couponListBean.getResult().getCoupon());
                    mNumber = couponListBean.getResult().getCan_use_num();
                    mCoupon = null;

                    // This exact label is what the pay button tests for to skip the bind dialog.
                    if (mNumber == 0) {
                        mDiscountTv.setText(mNumber + "张可用");
                    } else {
                        // The first status-1 coupon seeds the choice, a larger discount wins, and
                        // on a tie a higher limit price wins. Example: (5, limit 50), (10, limit
                        // 100), (10, limit 200) picks the last. `mCoupon` is reset first, so only
                        // coupons from this result are candidates.
                        for (Coupon coupon : mCouponList) {
                            if(mCoupon == null){
                                if (coupon.getStatus() == 1) {
                                    mCoupon = coupon;
                                }
                                continue;
                            }
                            //如果优惠券可用
                            if (coupon.getStatus() == 1) {
                                //优惠额度更大的优先，额度相同时取限制金额更高的
                                if(coupon.getFloatDiscount()>mCoupon.getFloatDiscount()){
                                    mCoupon =coupon;
                                }else if(coupon.getFloatDiscount().floatValue()==mCoupon.getFloatDiscount().floatValue()){
                                    if(coupon.getFloatLimit_price()>mCoupon.getFloatLimit_price()){
                                        mCoupon =coupon;
                                    }
                                }
                            }
                        }

                        // `mPrice` stays the undiscounted total; only the shown price subtracts,
                        // e.g. 120 with a 10 discount shows "110.00".
                        mDiscountTv.setText("已优惠 ¥" + mCoupon.getDiscount() + "元");
                        mPriceTv.setText(df.format(mPrice - mCoupon.getFloatDiscount()));

                    }

                } else {
                    ToastUtil.showShortToast(mContext,couponListBean.getErrorMsg());
                }

            }

            @Override
            public void onFailure(HttpException e, Response<CouponListBean> response) {
                super.onFailure(e, response);
            }

        });
        LiteHttpUtils.getInstance().executeAsync(checkRequest);
    }

    /**
     * A coupon id of 0 clears the selection, restoring the count label and the full price; any
     * other id selects that coupon and shows the discounted total.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(Coupon bean) {
        if (bean.getId() == 0) {
            mCoupon = null;
            mDiscountTv.setText(mNumber + "张可用");
            mPriceTv.setText(df.format(mPrice));
        } else {
            mCoupon = bean;
            mDiscountTv.setText("已优惠" + bean.getDiscount() + "元");
            mPriceTv.setText(df.format(mPrice - mCoupon.getFloatDiscount()));
        }
    }

    /**
     * A successful payment opens the order list with paytype "1"; the screen finishes whether or
     * not payment succeeded.
     */
    public void onEventMainThread(IsWeixinPay payBean) {
        if (payBean.getPay()) {
            Intent orderIntent = new Intent(mContext, OrderActivity.class);
            orderIntent.putExtra("paytype", "1");
            startActivity(orderIntent);
        }
        finish();
    }

    /**
     * A true check flag re-runs the query, which clears the list and picks a coupon again.
     */
    public void onEventMainThread(CheckCoupon checkBean) {
        if (checkBean.isCheck()) {
            checkDiscount();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Unregistering before `super.onDestroy` stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One row per cart item; `getItem` returns the position, not the `CartBean`.
     */
    public class CountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCartList == null ? 0 : mCartList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            DHolder holder;
            // Rows are inflated once and reused, with their child views cached in the holder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_scenic, null);
                holder = new DHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_scenic_name);
                holder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
                holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
                holder.scenicIv = (ImageView) convertView.findViewById(R.id.iv_scenic);
                convertView.setTag(holder);
            } else {
                holder = (DHolder) convertView.getTag();
            }
            CartBean bean = mCartList.get(position);
            mImageloader.displayImage(bean.getIntro_pic_id(), holder.scenicIv);
            holder.priceTv.setText("¥" + bean.getPrice());
            // The address reads as country and city joined by a middle dot.
            holder.addressTv.setText(bean.getCountry_name() + "·" + bean.getCity_name());
            holder.nameTv.setText(bean.getName());
            return convertView;
        }

        class DHolder {
            public ImageView scenicIv;
            public TextView nameTv, addressTv, priceTv;
        }
    }

}
