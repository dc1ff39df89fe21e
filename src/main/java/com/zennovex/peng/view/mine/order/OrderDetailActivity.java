/*
 * Shows one order's detail, identified by the "obj_id" and "out_trade_no" intent extras. onCreate
 * binds a grid adapter to the shared detailBean, finds the views and requests the detail. The
 * response fills the text fields, shows an action row chosen by pay status, and copies the result
 * into detailBean for the grid and the click handlers. An unpaid order shows a pay row that passes
 * price, item ids, phone and trade number to WeixinPayManager. A cancelled order shows a row that
 * adds every item id to the cart. The cart listener, after a successful add, queries the cart
 * count, posts it on EventBus and opens the shopping cart. Both managers are created in onResume,
 * which runs before any click can arrive.
 */
package com.zennovex.peng.view.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.OrderDetailObjInfosAdapter;
import com.zennovex.peng.bean.request.MyOrderDetailRequest;
import com.zennovex.peng.bean.response.AddCartResponse;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.OrderDetailBean;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.WeixinPayManager;
import com.zennovex.peng.utils.DateUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.shoppingcart.ShoppingCartActivity;
import com.zennovex.peng.widget.NoScrollGridView;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Created once in onCreate over detailBean and refreshed only with notifyDataSetChanged after
     * a load.
     */
    protected OrderDetailObjInfosAdapter adapter = null;
    private Context mContext;
    private NoScrollGridView gridView;
    public TextView mTitle;
    private ImageView mBackIv;
    private String obj_id;
    private String out_trade_no;
    private RelativeLayout rl_tocar,rl_topay;
    private TextView tv_order_status;
    private TextView tv_should_pay,tv_discount;
    /**
     * Never reassigned, because the adapter was built with it; loadData replaces only its result.
     */
    private OrderDetailBean detailBean = new OrderDetailBean();

    public TextView tv_trade_no,tv_create_time,tv_telephone,tv_allprice;


    private CartManager mCartManager;

    //wxpay
    private WeixinPayManager weixinPayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // Read before loading; the request carries whatever these extras hold, including null if
        // the caller left them out.
        obj_id= getIntent().getStringExtra("obj_id");
        out_trade_no= getIntent().getStringExtra("out_trade_no");
        setContentView(R.layout.activity_orderdetail);
        gridView=(NoScrollGridView)findViewById(R.id.gv_orderitem);
        if (adapter == null) {
            adapter = new OrderDetailObjInfosAdapter(mContext, detailBean);
        }
        gridView.setAdapter(adapter);

        // The adapter is attached before loadData, so the response can call notifyDataSetChanged
        // on a bound grid.
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both managers are rebuilt on every resume; each new CartListener captures the current
        // mCartManager field, which it uses for the follow-up count query.
        weixinPayManager= new WeixinPayManager();
        mCartManager = new CartManager(mContext, new CartListener() {

            @Override
            public void onAddSuccess(AddCartResponse addCartResponse) {
                ToastUtil.showShortToast(mContext, R.string.add_cart_success);
                mCartManager.getCartCount(EncryptionManager.getAccessToken(mContext));//加入成功后查询一次云端，看有多少商品。
            }

            @Override
            public void onGetTrolleyCountSuccess(CartCountResponse cartCountResponse) {
                EventBus.getDefault().post(cartCountResponse);
                Intent cartIntent = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(cartIntent);
            }
        });
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);

        mTitle.setText(R.string.order_detail);
        mBackIv = (ImageView)findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);

        tv_trade_no=(TextView)findViewById(R.id.tv_trade_no);
        tv_create_time=(TextView)findViewById(R.id.tv_create_time);
        tv_telephone=(TextView)findViewById(R.id.tv_telephone);
        tv_allprice=(TextView)findViewById(R.id.tv_allprice);
        tv_order_status=(TextView)findViewById(R.id.tv_order_status);
        tv_should_pay=(TextView)findViewById(R.id.tv_should_pay);
        tv_discount=(TextView)findViewById(R.id.tv_discount);

        // These rows are only ever made visible, in the response handler, according to pay status.
        rl_tocar=(RelativeLayout)findViewById(R.id.rl_tocar);
        rl_topay=(RelativeLayout)findViewById(R.id.rl_topay);
        rl_tocar.setOnClickListener(this);
        rl_topay.setOnClickListener(this);


    }

    /**
     * Fetches the detail in the background; the success handler runs only its own null checks and
     * then writes straight into the views.
     */
    public void loadData() {
        String access_token = EncryptionManager.getAccessToken(mContext);
        LogUtil.i("ycc","order-token==="+(access_token != null));
        String mUrl = "https://api.guideapp.example/Api/Order/get_order_detail";
        MyOrderDetailRequest bean = new MyOrderDetailRequest(access_token,out_trade_no,obj_id);
        JsonAbsRequest<OrderDetailBean> request = new JsonAbsRequest<OrderDetailBean>(mUrl,bean) {};
        request.setHttpListener(new HttpListener<OrderDetailBean>() {
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean, Response<OrderDetailBean> response) {
                super.onSuccess(orderDetailBean, response);
                LogUtil.i("ycc","ORDDDD==="+response);
                if(orderDetailBean!=null&&orderDetailBean.getResult()!=null){
                     // Pay status "1" only sets the paid text; "0" also shows the pay row and "2"
                     // the add-to-cart row. Any other value leaves the status text and both rows
                     // untouched but still fills the other fields.
                     if (orderDetailBean.getResult().getOrder().getPay_status().equals("1")) {
                        tv_order_status.setText(R.string.order_hadpay);
                    } else if (orderDetailBean.getResult().getOrder().getPay_status().equals("0")) {
                        rl_topay.setVisibility(View.VISIBLE);
                        tv_order_status.setText(R.string.order_nopay);
                    } else if (orderDetailBean.getResult().getOrder().getPay_status().equals("2")) {
                        rl_tocar.setVisibility(View.VISIBLE);
                        tv_order_status.setText(R.string.order_hadcancel);
                    }
                    // Only the first 12 characters of the trade number are shown; the full value
                    // stays in detailBean and is what the pay button sends.
                    tv_trade_no.setText(orderDetailBean.getResult().getOrder().getOut_trade_no().substring(0,12));
                    tv_create_time.setText(DateUtil.timesToYMDHMS(orderDetailBean.getResult().getOrder().getCreate_time()));
                    tv_telephone.setText(orderDetailBean.getResult().getOrder().getTelephone());
                    // Price and discount get a fixed unit suffix; the amount to pay is shown as
                    // returned.
                    tv_allprice.setText(orderDetailBean.getResult().getOrder().getPrice()+"元");
                    tv_discount.setText(orderDetailBean.getResult().getOrder().getDiscount()+"元");
                    tv_should_pay.setText(orderDetailBean.getResult().getOrder().getShould_pay());
                    // Copying the result here gives onClick the item list it builds ids from and
                    // gives the grid its rows.
                    detailBean.setResult(orderDetailBean.getResult());

                        adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(HttpException e, Response<OrderDetailBean> response) {
                super.onFailure(e, response);
                // the detail stays unloaded; the request is not re-sent here
                LogUtil.i("ycc","order-detail-failed==="+e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, including back. It stays empty until a detail has loaded. For
        // example, an order whose obj_infos have ids 7, 9 and 12 yields ["7","9","12"].
        List<String> arrs = new ArrayList<>();
        if (detailBean.getResult() != null) {
            for(int i=0;i<detailBean.getResult().getOrder().getObj_infos().size();i++){
                arrs.add(detailBean.getResult().getOrder().getObj_infos().get(i).getObj_id()+"");

            }
        }
        switch (v.getId()){
            case R.id.iv_exit:
                finish();
                break;
            case R.id.rl_tocar:
                // Adds every item of the order to the cart at once; success continues in the
                // CartListener set up in onResume.
                mCartManager.addCartMutil(EncryptionManager.getAccessToken(mContext),arrs);
                break;
            case R.id.rl_topay:
                // The pay row only becomes visible after a successful load, so detailBean has a
                // result by the time this branch can run.
                weixinPayManager.weixinPay2(mContext,detailBean.getResult().getOrder().getPrice(),arrs,detailBean.getResult().getOrder().getTelephone(),detailBean.getResult().getOrder().getOut_trade_no());
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("ycc","ddddaaaa-click--");
    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void onRefresh() {
        LogUtil.i("ycc", "rrrfffffssss===");
    }

    @Override
    public void onLoadMore() {
        LogUtil.i("ycc", "rrrfffffssss===mmore--");
    }

    @Override
    public void onNoMore() {

    }
}
