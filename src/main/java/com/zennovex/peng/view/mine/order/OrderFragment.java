/*
 * Shows one category of the user's orders in a list that loads more pages when pulled up, and
 * appends each page to a single shared order list that the adapter draws. onCreateView sets up the
 * list and adapter and sends the first request. onLoadMore and reLoadData both go through
 * loadData; reLoadData also runs on the main thread when an IsWeixinPay event arrives. loadData
 * posts the access token, orderType and current page with a page size of 6. Three flags carry
 * state between requests: isRefresh makes the next good response replace the list instead of
 * appending, isLoading blocks overlapping loads, and noMoreData stops further requests.
 * setOrderType must be called before the view is created, because the first request leaves from
 * onCreateView.
 */
package com.zennovex.peng.view.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.OrderBaseAdapter;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.MyOrderRequest;
import com.zennovex.peng.bean.response.OrderListBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import de.greenrobot.event.EventBus;

public class OrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener{
    private XListView pListView; // 列表视图
    protected OrderBaseAdapter adapter = null; // 适配器
    /**
     * Backing object handed to the adapter. Responses are merged into its order list in place
     * instead of replacing the object, because the adapter was built around this instance.
     */
    private OrderListBean scenics = new OrderListBean(); // 订单列表对象


    private Context mContext;

    /**
     * Next page to request. It starts at 1, goes up after every successful response (including an
     * empty first page) and is set back to 1 by reLoadData.
     */
    private int mypage = 1;// 页码
    private int count = 10;

    private boolean isRefresh = true;//  是否开始刷新
    private boolean isLoading = false;// 是否开始上拉加载
    private boolean noMoreData = false;// 是否是最后一页

    /**
     * Empty-state layout shown in place of the list when the first page has no orders.
     */
    LinearLayout nl_nothing;

    private int itemClick=1;


    private String orderType;

    /**
     * Stored as given and sent with every request, so it must be set before onCreateView issues
     * the first load.
     */
    public void setOrderType(String orderType){
        this.orderType=orderType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =getActivity();

        // Registered here and unregistered in onDestroy, so IsWeixinPay events reach
        // onEventMainThread for the fragment's whole life.
        registerEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ycc", "orderfrg--" + itemClick);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers IsWeixinPay posts here on the main thread; the list is then reloaded from
     * page 1.
     */
    public void onEventMainThread(IsWeixinPay bean){
        reLoadData();
    }

    private void registerEventBus(){
        // The isRegistered check stops a second register call for the same subscriber, which
        // EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public int getPage() {
        return mypage;
    }

    public void setPage(int page) {
        this.mypage = page;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_rl, null);
        nl_nothing= (LinearLayout) rootView.findViewById(R.id.rl_nothing);
        pListView = (XListView)rootView.findViewById(R.id.list_view);

        // Only pull-up loading is on, with pull-down refresh and auto-load off, so new pages come
        // only when the footer triggers onLoadMore.
        pListView.setPullRefreshEnable(false);
        pListView.setAutoLoadEnable(false);
        pListView.setPullLoadEnable(true);
        pListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        pListView.setXListViewListener(this);
        pListView.setDividerHeight(0);
        pListView.setHeaderDividersEnabled(false);
        pListView.setFooterDividersEnabled(false);
        pListView.setOnItemClickListener(this);

        // Created once per fragment instance and reused if the view is built again.
        if (adapter == null) {
            adapter = new OrderBaseAdapter(getActivity(), scenics);
        }
        pListView.setAdapter(adapter);
        pListView.noData();

        // The first page is requested as soon as the view exists. isRefresh starts true, so this
        // response replaces any orders already held.
        loadData();
        return rootView;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("ycc", "ddddaaaa-click--");

    }

    @Override
    public void notifyAdapter() {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id)
        {

        }
    }

    @Override
    public void onRefresh() {
        LogUtil.i("ycc", "rrrfffffssss===");

    }

    @Override
    public void onLoadMore() {
        LogUtil.i("ycc", "rrrfffffssss===mmore--");
        // When noMoreData is set, only the end-of-list footer is shown. isLoading keeps a second
        // request from starting while one is pending. Clearing isRefresh makes the next response
        // append.
        if (noMoreData) { // 如果已经加载到最后一页，则直接提示
            pListView.stopLoadMore();
            pListView.noMoreData(true);
        } else if (isLoading == false) {
            setIsRefresh(false);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onNoMore() {
    }

    /**
     * Resets paging to page 1 and clears noMoreData first. Without that, loadData would do nothing
     * once the end was reached. isRefresh makes the result replace the current list.
     */
    public void reLoadData(){
        mypage=1;
        isRefresh=true;
        noMoreData=false;
        loadData();
    }

    public void loadData(){
        // Nothing is sent while noMoreData is set, so a caller must clear it before fetching
        // again.
        if (!noMoreData) {

            final String access_token = EncryptionManager.getAccessToken(mContext);

            String mUrl = "https://api.tourguide.example/api/order/get_user_order_v3";

            MyOrderRequest bean=new MyOrderRequest(access_token,orderType,mypage,6);


            JsonAbsRequest<OrderListBean> request = new JsonAbsRequest<OrderListBean>(mUrl,bean) {
            };
            request.setHttpListener(new HttpListener<OrderListBean>() {
                @Override
                public void onSuccess(OrderListBean orderListBean, Response<OrderListBean> response) {
                    super.onSuccess(orderListBean, response);


                    LogUtil.i("ycc", "aaaaa----nommmm111");
                    // An empty first page switches to the empty-state layout and marks the end.
                    // mypage still goes from 1 to 2, and reLoadData resets it.
                    if (orderListBean.getResult().getOrder().size()<1&&mypage==1) {


                        LogUtil.i("ycc", "aaaaa----nommmm222");
                        pListView.stopLoadMore();//停止加载更多
                        pListView.noMoreData(true);//无更多数据，显示"无更多数据"布局
                        nl_nothing.setVisibility(View.VISIBLE);
                        pListView.setVisibility(View.GONE);
                        setIsRefresh(false);
                        setIsLoading(false);
                        setNoMoreData(true);
                        mypage++;
                    } else {
                        nl_nothing.setVisibility(View.GONE);
                        pListView.setVisibility(View.VISIBLE);
                        // An empty later page means the previous page was the last one, so the
                        // footer shows no-more-data and further loads are blocked.
                        if (orderListBean.getResult().getOrder().size()<1) {
                            pListView.noMoreData(true);
                            setNoMoreData(true);
                        }
                        // On a refresh the held orders are cleared before the new page is added,
                        // so a reload from page 1 replaces the list instead of duplicating it.
                        if (isRefresh) {
                            Log.i("ycc","rrrrffff---orddddd--aaaa899");
                            isRefresh = false;
                            scenics.getResult().getOrder().clear();
                        }
                        scenics.getResult().getOrder().addAll(orderListBean.getResult().getOrder());
                        adapter.notifyDataSetChanged();
                        pListView.stopLoadMore();
                        setIsRefresh(false);
                        setIsLoading(false);
                        mypage++;
                    }
                }





                @Override
                public void onFailure(HttpException e, Response<OrderListBean> response) {
                    super.onFailure(e, response);

                    setIsRefresh(false);
                    setIsLoading(false);

                    pListView.stopLoadMore();
                }

            });
            LiteHttpUtils.getInstance().executeAsync(request);

        }

    }

    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
