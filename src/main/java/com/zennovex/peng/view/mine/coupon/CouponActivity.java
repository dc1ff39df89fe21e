/*
 * Shows the signed-in user's coupons in a list and lets them open a dialog to exchange a new one.
 * initView builds the list adapter over the single CouponListBean held in bean. loadData then
 * fetches coupons in the background using the stored access token. On success it swaps in the new
 * result on that same bean object and asks the adapter to redraw. The exchange dialog calls
 * loadData again through its callback, so a redeemed coupon appears through the same path.
 * initView has to run before loadData because the response handler touches the views found there.
 */
package com.zennovex.peng.view.mine.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.MineCouponItemAdapter;
import com.zennovex.peng.bean.request.CouponListRequest;
import com.zennovex.peng.bean.response.CouponListBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.widget.customdialog.ExchangeCouponDialog;

public class CouponActivity extends AppCompatActivity implements View.OnClickListener{
    public final static int TYPE_SECIC = 1;
    public final static int TYPE_COLLECT = 5;
    /**
     * Built once in initView over bean; loadData only calls notifyDataSetChanged on it and never
     * replaces it.
     */
    protected MineCouponItemAdapter adapter = null;
    private ListView gridView;
    private ImageView mBackIv;
    private TextView mTitle;
    private Context mContext;
    private LinearLayout exchange_coupon,nl_nothing;
    private ExchangeCouponDialog exchangeCouponDialog;

    /**
     * The adapter is constructed with this object, so it is never reassigned; each response only
     * replaces its result.
     */
    private CouponListBean bean = new CouponListBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("ycc","aaaaaresume===coupactiv==566");
    }

    private void initView() {
        // Set first because the dialog, the adapter and loadData's token lookup all use mContext.
        mContext=this;
        nl_nothing=(LinearLayout)findViewById(R.id.rl_nothing);

        exchangeCouponDialog  = new ExchangeCouponDialog(this );
        // reload the coupon list after a coupon has been exchanged in the dialog
        exchangeCouponDialog.setUpdataData(new ExchangeCouponDialog.UpdataData() {
            @Override
            public void loadDataDialog() {
                loadData();
            }
        });


        exchange_coupon = (LinearLayout)findViewById(R.id.exchange_coupon);
        exchange_coupon.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView)findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.coupon);

        gridView=(ListView)findViewById(R.id.data_list);

        // The null check keeps an existing adapter if initView runs again, so the list stays bound
        // to the same bean.
        if (adapter == null) {
            adapter = new MineCouponItemAdapter(mContext, bean);
        }
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_exit:
                finish();
                break;
            case R.id.exchange_coupon:
                exchangeCouponDialog.show();
                break;
            default:

                break;
        }

    }

    /**
     * Sends the request even when the token is null; the log line records only whether a token was
     * found.
     */
    public void loadData() {
        String access_token = EncryptionManager.getAccessToken(mContext);
        LogUtil.i("ycc","order-token==="+(access_token != null));
        String mUrl = "https://api.guideapp.example/Api/Order/getCoupons";
        CouponListRequest requestBean = new CouponListRequest(access_token);
        // The empty braces make an anonymous subclass, so Java records CouponListBean as the type
        // argument of its generic superclass.
        JsonAbsRequest<CouponListBean> request = new JsonAbsRequest<CouponListBean>(mUrl,requestBean) {};
        request.setHttpListener(new HttpListener<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean couponListBean, Response<CouponListBean> response) {
                super.onSuccess(couponListBean, response);
                 // Only a result with at least one coupon is applied. For example, a refresh that
                 // returns zero coupons leaves the previously shown list and the empty-state view
                 // exactly as they were.
                 if(couponListBean.getResult()!=null&&couponListBean.getResult().getCoupon()!=null&&couponListBean.getResult().getCoupon().size()>=1) {
                     bean.setResult(couponListBean.getResult());
                     if (bean.getResult() != null && bean.getResult().getCoupon().size() >= 1) {
                         nl_nothing.setVisibility(View.GONE);
                         gridView.setVisibility(View.VISIBLE);
                         adapter.notifyDataSetChanged();
                     }
                 }
            }

            @Override
            public void onFailure(HttpException e, Response<CouponListBean> response) {
                super.onFailure(e, response);

            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
