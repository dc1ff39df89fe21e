/*
 * Shows a pull-to-refresh list of entries fetched page by page over HTTP, draws only each entry's
 * main picture, and opens a web page for a tapped entry. onCreate makes the first fetch.
 * onRefresh, notifyAdapter and onLoadMore set isRefresh and isLoading before they call loadData,
 * and the success or failure callback clears isLoading again. page counts the pages already held,
 * and getRequestBean derives the next page number from page and isRefresh. After each success the
 * whole list is cached, and the size of the reply decides whether load-more stays enabled.
 */
package com.zennovex.peng.view.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.CommonAdapter;
import com.zennovex.peng.adapter.ViewHolder;
import com.zennovex.peng.bean.request.ActivityListRequest;
import com.zennovex.peng.bean.response.ActivityEntity;
import com.zennovex.peng.bean.response.ActivityListResponse;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表 / Activity List
 */
public class ActivityList extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Sent as the request type in every list request and in the parameters that build cacheUrl.
     */
    private static final int TYPE = 2;

    private Context mContext;

    private TextView mTitle;
    private ImageView mBackIv;

    private XListView mListView;
    private CommonAdapter<ActivityEntity> mAdapter;
    /**
     * Shared by the adapter and the click handler; a refresh clears it and a load-more appends to
     * it, so it must stay the same instance the adapter was built with.
     */
    private List<ActivityEntity> mList;

    private ActivityEntity entity;

    //刷新  true为刷新，false为更多
    private boolean isRefresh;
    //下载中 true为下载，false为非下载
    private boolean isLoading;
    //没有更多数据 true为没有，false为有
    private boolean noMoreData;

    /**
     * Pages already appended: 0 until the first success, set to 1 by a refresh and raised by one
     * on each load-more.
     */
    private int page = 0;
    /**
     * Page size sent in each request, and also the threshold for deciding that no more data
     * exists.
     */
    private int count = 10;

    private String cacheUrl = "";

    private ImageView noMoreAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mContext = this;
        cacheUrl = getAcacheUrl();

        initView();
        loadData();
    }

    //init view
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.activity_list);

        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mList = new ArrayList<>();
        mListView = (XListView) findViewById(R.id.lv_ptr);
        mAdapter = new CommonAdapter<ActivityEntity>(mContext, mList, R.layout.item_activity_list) {
            @Override
            public void convertView(ViewHolder holder, ActivityEntity item, int position) {
                holder.loadImageView(R.id.iv_activity, mList.get(position).getMain_pic());
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);

        // Load-more starts disabled and is turned on only after a full page arrives in onSuccess.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
    }

    private ActivityListRequest getRequestBean() {
        ActivityListRequest requestBean = new ActivityListRequest();

        requestBean.setType(TYPE);
        // A refresh always asks for page 1; otherwise it asks for the page after those held. With
        // 2 pages held the request is for page 3, and the first load from onCreate, with page 0,
        // asks for page 1.
        if (isRefresh)
            requestBean.setPage(1);
        else
            requestBean.setPage(page + 1);
        requestBean.setPage_size(count);
        return requestBean;
    }

    private void loadData() {
        String url = "https://api.guide.example/api/tips/list/v2";

        ActivityListRequest bean = getRequestBean();

        JsonAbsRequest<ActivityListResponse> request = new JsonAbsRequest<ActivityListResponse>(url, bean) {
        };

        request.setHttpListener(new HttpListener<ActivityListResponse>() {
            @Override
            public void onSuccess(ActivityListResponse activityListResponse, Response<ActivityListResponse> response) {
                super.onSuccess(activityListResponse, response);
                LogUtil.i("活动列表返回的数据", activityListResponse.toString());

                //如果获取的数据小于请求的数据，则没有更多数据
                if (activityListResponse.getResult().getTips().size() < count) {
                    // With count 10, a reply of 7 tips marks the end and hides load-more; a reply
                    // of exactly 10 keeps load-more on even if the next page comes back empty.
                    setNoMoreData(true);
                    mListView.setPullLoadEnable(false);
                } else {
                    setNoMoreData(false);
                    mListView.setPullLoadEnable(true);
                }

                // The first load from onCreate has isRefresh false, so it also takes the load-more
                // branch and moves page from 0 to 1.
                if (isRefresh) {
                    mList.clear();
                    page = 1;
                    mListView.stopRefresh();
                } else {
                    page++;
                    mListView.stopLoadMore();
                }

                mList.addAll(activityListResponse.getResult().getTips());

                // Copies mList into a new ArrayList, so the cache gets this snapshot instead of
                // the adapter's live list.
                List<ActivityEntity> result = new ArrayList<>();
                result.clear();
                result.addAll(mList);

                // Stores the whole accumulated list, not just this page, with a lifetime argument
                // of 24*60*60 = 86400.
                ACache.get(mContext).put(cacheUrl, (ArrayList) result, 1 * 24 * 60 * 60);

                mAdapter.notifyDataSetChanged();
                setIsLoading(false);
            }

            @Override
            public void onFailure(HttpException e, Response<ActivityListResponse> response) {
                super.onFailure(e, response);
                // Both stop calls run because the failed request may have been a refresh or a
                // load-more; page is left as it was, so the same page is requested again next
                // time.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                setIsLoading(false);
                ToastUtil.showShortToast(ActivityList.this, R.string.load_data_error);
            }
        });

        LiteHttpUtils.getInstance().executeAsync(request);
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list-view position is one ahead of the mList index, so tapping position 1 opens
        // mList.get(0).
        entity = mList.get(position - 1);
        actionStart(mContext, entity.getName(), entity.getPage_url(), entity.getMain_pic(), entity.getAbout());
    }

    private String getAcacheUrl() {
        ActivityListRequest requestBean = new ActivityListRequest(TYPE);
        String url = "http://api.guide.example/api/scenic/list" + "?" + requestBean.toParams();
        return url;
    }

    public void actionStart(Context context, String title, String url, String image_url, String short_note) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", image_url);
        intent.putExtra("short_note", short_note);
        context.startActivity(intent);
    }

    @Override
    public void notifyAdapter() {
        //如果此时正在下载则不会再次下载，如果不是下载中则设置为下载状态，重新下载
        if (isLoading) {
            mListView.stopRefresh();
        } else {
            setIsRefresh(true);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        //如果此时正在下载则不会再次下载，如果不是下载中则设置为下载状态，重新下载
        if (isLoading) {
            mListView.stopRefresh();
        } else {
            setIsRefresh(true);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        //如果此时正在下载则不会再次下载，如果不是下载中则设置为下载状态，重新下载
        if (!noMoreData && !isLoading) {
            // Returns without any call when the last page was short or a request is still running.
            setIsRefresh(false);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onNoMore() {
    }
}
