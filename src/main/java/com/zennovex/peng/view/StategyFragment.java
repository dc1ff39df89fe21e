/*
 * Shows a paged, pull-to-refresh list of tip entries for one country or one of its cities, with a
 * horizontal city strip and a popup city grid for switching area. Arguments set the starting
 * country, city and type. Each area change first shows any cached list for that area, then starts
 * a network refresh. Requests take their paging from the shared fields isRefresh, isLoading,
 * noMoreData and page; a successful response replaces or extends the shared list, caches it again,
 * and rebuilds the city list with the country name at index 0. Both city widgets share mPosition
 * and the tag on mCitysLl as the current selection, and the strip also keeps its highlighted
 * TextView as the RecyclerView's tag.
 */
package com.zennovex.peng.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.StategyAdapter;
import com.zennovex.peng.bean.request.ActivityListRequest;
import com.zennovex.peng.bean.request.LocationParams;
import com.zennovex.peng.bean.response.ActivityEntity;
import com.zennovex.peng.bean.response.ActivityListResponse;
import com.zennovex.peng.bean.response.CityEntity;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.widget.ImageCheckBox;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StategyFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Argument keys read in getPassedArguments for the starting country and city ids.
     */
    public static final String AREA_MODE_COUNTRY = "area_mode_country";
    public static final String AREA_MODE_CITY = "area_mode_city";
    public static final int DEFAULT_COUNTRY_ID = 0;
    public static final int DEFAULT_CITY_ID = 0;
    public static final int STATEGY = 5;
    /**
     * Request type sent to the server: COLLECT_STATEGY when type is COME_FROM_COLLECT,
     * REQUEST_TYPE otherwise.
     */
    public static final int REQUEST_TYPE = 1;
    public static final int COLLECT_STATEGY = 5;
    public static final int COME_FROM_SEARCH = 110;
    /**
     * When the type argument equals COME_FROM_COLLECT, loadData uses a different endpoint and both
     * request builders send COLLECT_STATEGY.
     */
    public static final int COME_FROM_COLLECT = 111;
    /**
     * Country id from the arguments, kept so that choosing the country entry can restore countryId
     * after a city selection has set it to 0.
     */
    private int mCountryId = DEFAULT_COUNTRY_ID;
    /**
     * Current area filter sent with each request. After a choice in either city widget, one of
     * countryId and cityId is 0.
     */
    private int countryId = DEFAULT_COUNTRY_ID;
    private int cityId = DEFAULT_CITY_ID;
    private XListView pListView;
    private List<ActivityEntity> stategys;
    private StategyAdapter stategyAdapter;
    private LinearLayout mCitysLl;
    private View mView;
    private RecyclerView mRecyclerView;
    private String mCountry;
    private ImageCheckBox mCheckBox;
    private TextView mSelectCityTv;
    private PopupWindow popupWindow;
    /**
     * Cache key for the current area, built by getAcacheUrl from countryId, cityId and type only,
     * so all pages of one area share one cached list.
     */
    private String cacheUrl = "";

    /**
     * Last page loaded successfully, counted from 1. It is set to 1 after a refresh and increased
     * after each load-more.
     */
    private int page = 0;
    /**
     * Page size. A response with fewer tips than this marks the end of the data.
     */
    private int count = 10;
    /**
     * True when the request is a refresh (page 1, list replaced), false for a load-more (next
     * page, appended).
     */
    private boolean isRefresh = true;
    /**
     * Guards against overlapping requests. Set in onRefresh and onLoadMore, and cleared by the
     * response callbacks.
     */
    private boolean isLoading = false;
    private boolean noMoreData = false;
    private ImageView noMoreAnim;
    private int type = 0;
    private int centerX;
    /**
     * Index in mCitys of the highlighted entry, shared by the strip and the popup grid. Index 0 is
     * the country entry.
     */
    private int mPosition = 0;
    private CountryAdapter mCountryAdapter;
    /**
     * City list from the last response that carried cities, with the country entry placed first.
     */
    private List<CityEntity> mCitys = new ArrayList<CityEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before getAcacheUrl runs, so the first cache key reflects the
        // area and type that were passed in.
        getPassedArguments();
        stategys = new ArrayList<ActivityEntity>();
        cacheUrl = getAcacheUrl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("ycc", "sssttttaaa---cr");
        View view = inflater.inflate(R.layout.layout_pull_to_refresh_activity, null);
        pListView = (XListView) view.findViewById(R.id.list_view);
        pListView.setPullRefreshEnable(true);
        pListView.setAutoLoadEnable(false);
        // Load-more stays off until onSuccess receives a full page and turns it on.
        pListView.setPullLoadEnable(false);
        pListView.setDividerHeight(0);
        pListView.setOnItemClickListener(this);
        pListView.setXListViewListener(this);
        mCitysLl = (LinearLayout) view.findViewById(R.id.ll_city_select);
        mView = view.findViewById(R.id.view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_country_list);
        mCheckBox = (ImageCheckBox) view.findViewById(R.id.icb_check_box);
        // Checked means the city popup is closed. Unchecking the box opens it.
        mCheckBox.setChecked(true);
        mSelectCityTv = (TextView) view.findViewById(R.id.tv_select_city);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(getActivity(), 30)));
        mRecyclerView.setSelected(true);
        mCountryAdapter = new CountryAdapter(getActivity());
        mRecyclerView.setAdapter(mCountryAdapter);
        mRecyclerView.scrollToPosition(mPosition);
        // Kept across view recreation, so the new list view is bound to the same stategys list.
        if (stategyAdapter == null) {
            stategyAdapter = new StategyAdapter(getActivity(), stategys);
        }
        pListView.setAdapter(stategyAdapter);
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached data appears at once, then autoRefresh leads to onRefresh, which loads fresh
        // data.
        loadDataFromCache();
        pListView.autoRefresh();
    }

    private void initListener() {
        mCountryAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                mPosition = postion;
                // The previously highlighted TextView is stored as the RecyclerView's tag. It is
                // recolored, and the tag moved, only when a different item is tapped.
                if (mRecyclerView.getTag() != null && !mRecyclerView.getTag().equals(view)) {
                    ((TextView) mRecyclerView.getTag()).setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    mRecyclerView.setTag(view);
                    LogUtil.i("更换新的TAG,onItemClick", ((TextView) view).getText().toString());
                    ((TextView) mRecyclerView.getTag()).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                }
                CityEntity mCountray = mCitys.get(postion);
                mCitysLl.setTag(mCountray);
                // Index 0 is the country entry added in onSuccess, so it filters by the passed
                // country. Any other entry filters by its own city id.
                if (postion == 0) {
                    countryId = mCountryId;
                    cityId = 0;
                } else {
                    countryId = 0;
                    cityId = mCountray.getId();
                }
                loadDataFromCache();
                pListView.autoRefresh();
                LogUtil.i("wwwwwwww",mRecyclerView.getLayoutManager().getDecoratedMeasuredWidth(view)/2+"");

                // Centers the tapped item. The offset is half the strip width minus half the item
                // width; for example, a 1080px strip and a 200px item give 540 - 100 = 440px from
                // the left edge.
                centerX=(mRecyclerView.getWidth()/2);
                int moveX=centerX-mRecyclerView.getLayoutManager().getDecoratedMeasuredWidth(view)/2;
                ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(postion,moveX);
                stategyAdapter.notifyDataSetChanged();
            }
        });

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.toggle();
                // The box is toggled first, so the check reads the new state.
                if (mCheckBox.getIsChecked()) {
                    mSelectCityTv.setVisibility(View.GONE);
                } else {
                    mSelectCityTv.setVisibility(View.VISIBLE);
                    showPopupWindow(mView);
                }
            }
        });
    }

    /**
     * The dismiss listener resets the check box and hides the label, so closing the popup in any
     * way returns the header to its checked state; this includes a city tap in GvAdapter.
     */
    private void showPopupWindow(View parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_city_popupwindow, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_select_city);
        GvAdapter adapter = new GvAdapter();
        gridView.setAdapter(adapter);
        // Full-size and focusable, so while it is shown the popup takes input over the list.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.translucence_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { //popwindow消失监听
                mCheckBox.setChecked(true);
                mSelectCityTv.setVisibility(View.GONE);
            }
        });
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Without arguments, the defaults stay in place (ids 0, type 0) and mCountry stays null.
     */
    public void getPassedArguments() {
        Bundle args = getArguments();
        if (args != null) {
            countryId = args.getInt(AREA_MODE_COUNTRY, DEFAULT_COUNTRY_ID);
            mCountryId = countryId;
            cityId = args.getInt(AREA_MODE_CITY, DEFAULT_CITY_ID);
            type = args.getInt("type", 0);
            mCountry = args.getString("country_name");
        }
    }

    /**
     * The key leaves out page, token and location. loadData also compares this key before and
     * after a request to detect an area change.
     */
    private String getAcacheUrl() {
        ActivityListRequest requestBean =  new ActivityListRequest();
        requestBean.setCountry_id(countryId);
        requestBean.setCity_id(cityId);
        requestBean.setType(type == COME_FROM_COLLECT ? COLLECT_STATEGY : REQUEST_TYPE);
        return "http://api.example/api/tips/list/v2" + requestBean.toParams();
    }

    /**
     * page holds the last loaded page, so a load-more asks for page + 1 while a refresh always
     * asks for page 1. Location comes from MainActivity's static lat and lng.
     */
    private ActivityListRequest getRequestBean() {
        ActivityListRequest requestBean = new ActivityListRequest();
        requestBean.setCountry_id(countryId);
        requestBean.setCity_id(cityId);
        requestBean.setParams(new LocationParams(MainActivity.lat + "", MainActivity.lng + "").toString());
        if (type == COME_FROM_COLLECT) {
            requestBean.setType(COLLECT_STATEGY);
        } else {
            requestBean.setType(REQUEST_TYPE);
        }
        requestBean.setAccess_token(EncryptionManager.getAccessToken(getActivity()));
        if (isRefresh) {
            requestBean.setPage(1);
        } else {
            requestBean.setPage(page + 1);
        }
        requestBean.setPage_size(count);
        return requestBean;
    }

    /**
     * Recomputes cacheUrl for the current area. On a cache miss the list is left unchanged until
     * the network response arrives.
     */
    private void loadDataFromCache() {
        ACache aCache = ACache.get(getActivity());
        cacheUrl = getAcacheUrl();
        List<ActivityEntity> stategys = (List<ActivityEntity>) aCache.getAsObject(cacheUrl);
        if (stategys != null) {
            LogUtil.i("henry", "缓存中有数据");
            this.stategys.clear();
            this.stategys.addAll(stategys);
            stategyAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        String mRequestUrl = "";
        if (type == COME_FROM_COLLECT) {
            mRequestUrl = "https://api.example/api/favorite/list";
        } else {
            mRequestUrl = "https://api.example/api/tips/list/v2";
        }
        LogUtil.i("henry", "发起网络请求");
        ActivityListRequest requestBean = getRequestBean();
        // Key captured when the request starts, and compared with the current key in onSuccess to
        // drop results for an area the user has since left.
        final String requestCacheUrl = getAcacheUrl();
        JsonAbsRequest<ActivityListResponse> request = new JsonAbsRequest<ActivityListResponse>(
                mRequestUrl, requestBean) {
        };
        request.setHttpListener(new HttpListener<ActivityListResponse>() {
            @Override
            public void onStart(AbstractRequest<ActivityListResponse> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(ActivityListResponse activityList, Response<ActivityListResponse> response) {
                super.onSuccess(activityList, response);
                if (getActivity() != null) {
                    // The area changed while this request was running. The result is dropped, the
                    // loading flag cleared and a refresh started for the new area.
                    if (!requestCacheUrl.equals(getAcacheUrl())) {
                        if (!isRefresh) {
                            pListView.stopLoadMore();
                        }
                        setIsLoading(false);
                        pListView.autoRefresh();
                        return;
                    }
                    // A missing tip list, or fewer tips than count, means the last page. For
                    // example, with count 10 a response of 7 tips turns load-more off.
                    if (activityList.getResult() == null || activityList.getResult().getTips() == null || activityList.getResult().getTips().size() < count) {
                        setNoMoreData(true);
                        pListView.setPullLoadEnable(false);
                    } else {
                        setNoMoreData(false);
                        pListView.setPullLoadEnable(true);
                    }
                    // A refresh clears the list before the new tips are added, so the list holds
                    // page 1 only; a load-more appends to it.
                    if (isRefresh) {
                        stategys.clear();
                        page = 1;
                        pListView.stopRefresh();
                    } else {
                        page++;
                        pListView.stopLoadMore();
                    }
                    if (activityList.getResult() != null && activityList.getResult().getTips() != null) {
                        stategys.addAll(activityList.getResult().getTips());
                    }
                    // The list is cached only while the fragment is attached. For a detached
                    // fragment the loading flag stays set here.
                    if (!isDetached()) {
                        // cache for one day
                        ACache.get(getActivity()).put(cacheUrl, (ArrayList<ActivityEntity>) stategys, 86400);
                        // The city list is rebuilt only when the response carries cities;
                        // otherwise the previous mCitys and strip stay as they were.
                        if (activityList.getResult() != null && activityList.getResult().getAll_citys() != null && activityList.getResult().getAll_citys().size() > 0){
                            mCitys.clear();
                            mCitys.addAll(activityList.getResult().getAll_citys());
                            // The country name goes in at index 0, so both city widgets show the
                            // country entry first.
                            mCitys.add(0, new CityEntity(mCountry, "0"));
                            mCitysLl.setVisibility(View.VISIBLE);
                            int length = mCitys.size();
                            // Finds the entry for the current cityId so that it is highlighted.
                            // The loop stops at the first match; with no match, mPosition keeps
                            // its earlier value.
                            for (int i = 0; i < length; i++) {
                                if(mCitys.get(i).getId()==cityId) {
                                    mPosition = i;
                                    break;
                                }
                            }
                        }
                        mCountryAdapter.notifyDataSetChanged();
                        // Half the strip width, stored for the scroll offset GvAdapter uses when a
                        // city is picked from the grid.
                        centerX=(mRecyclerView.getWidth()/2);
                        stategyAdapter.notifyDataSetChanged();
                        if (isRefresh) {
                            pListView.smoothScrollToPositionFromTop(1, 0);
                        }
                        setIsLoading(false);
                        LogUtil.i("henry", "网络请求成功");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<ActivityListResponse> response) {
                super.onFailure(e, response);
                LogUtil.i("henry", "网络请求失败：" + e.toString());
                // The refresh header is stopped on every failure; the footer only when the failed
                // request was a load-more.
                pListView.stopRefresh();
                if (!isRefresh) {
                    pListView.stopLoadMore();
                }
                setIsLoading(false);
                new CHttpExceptionHandler(getContext()).handleException(e);
            }

            @Override
            public void onCancel(ActivityListResponse senicList, Response<ActivityListResponse> response) {
                super.onCancel(senicList, response);
                // A cancelled request stops the refresh header and clears the loading flag, so
                // later pulls can start a new request.
                pListView.stopRefresh();
                setIsLoading(false);
            }

            @Override
            public void onLoading(AbstractRequest<ActivityListResponse> request, long total, long len) {
                super.onLoading(request, total, len);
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
        ActivityEntity stategy = (ActivityEntity) view.findViewById(R.id.iv_stategy_bg).getTag();
        this.actionStart(getActivity(),
                stategy.getName(), stategy.getPage_url(), stategy.getMain_pic(),
                stategy.getAbout(), type, stategy.getIs_fav(), stategy.getId() + "");
    }

    /**
     * Opens WebActivity with the entry's details as extras. Here type is the fragment's own type
     * argument, passed through from onItemClick.
     */
    public void actionStart(Context context, String title, String url, String image_url, String short_note, int type, String isfav, String id) {
        String loggedUrl = url;
        // type 112 pages need the user's access token appended
        if (type == 112) {
            String access_token = EncryptionManager.getAccessToken(getActivity());
            // The token is URL-encoded only when it is non-empty.
            if (access_token != null && !access_token.equals("")) {
                try {
                    access_token = URLEncoder.encode(access_token, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            url += "?access_token=" + access_token;
        }

        // Logs the URL as given, before any token is appended.
        LogUtil.i("ycc", "wwwbbbwww---" + loggedUrl);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", image_url);
        intent.putExtra("short_note", short_note);
        intent.putExtra("type", type);
        intent.putExtra("isfav", isfav);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void onRefresh() {
        // A pull that comes while a request is running only stops the header. The running
        // request's result still applies.
        if (isLoading) {
            pListView.stopRefresh();
        } else {
            setIsRefresh(true);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored after the last page or while a request is running.
        if (!noMoreData && !isLoading) {
            setIsRefresh(false);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onNoMore() {

    }

    /**
     * Adds space to the left of each strip item and half of it above each item.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * For example, with space 90px the first item gets 45px on the left, the others 90px, and
         * every item gets 45px on top.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The first item gets only half the left spacing
            if (parent.getChildPosition(view) == 0)
                outRect.left = space / 2;
            else
                outRect.left = space;
            outRect.top = space / 2;
        }
    }

    /**
     * Grid in the popup, listing the same mCitys as the strip. Each getView call builds a new
     * TextView without reusing convertView.
     */
    class GvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCitys == null ? 0 : mCitys.size();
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
            final CityEntity mTextView = mCitys.get(position);
            TextView view = new TextView(getActivity());
            view.setText(mTextView.getName());
            view.setGravity(Gravity.CENTER);
            view.setPadding(20, 20, 20, 20);
            view.setBackgroundColor(Color.WHITE);
            // Highlights the cell at mPosition and records it as the selection. Otherwise a cell
            // is highlighted when its name matches the recorded selection.
            if(position==mPosition) {
                view.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                mCitysLl.setTag(mCitys.get(mPosition));
            }else if(mCitysLl.getTag()!=null&&((CityEntity)mCitysLl.getTag()).getName().equals(mTextView.getName())){
                view.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    mCitysLl.setTag(mTextView);
                    popupWindow.dismiss();
                    // A name equal to entry 0's name selects the country filter; any other cell
                    // filters by its city id.
                    if (mTextView.getName().equals(mCitys.get(0).getName())) {
                        countryId = mCountryId;
                        cityId = 0;
                    } else {
                        countryId = 0;
                        cityId = mTextView.getId();
                    }
                    // Forces refresh mode so that the next load replaces the list instead of
                    // appending to it.
                    isRefresh = true;
                    loadDataFromCache();
                    pListView.autoRefresh();
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, centerX - 80);
                    stategyAdapter.notifyDataSetChanged();
                    mCountryAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Horizontal strip of city names backed by mCitys. Taps go to the listener set in
     * initListener.
     */
    public class CountryAdapter extends RecyclerView.Adapter<MyHolder> {
        private Context context;
        private MyItemClickListener mItemClickListener;

        public CountryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public StategyFragment.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setMaxEms(6);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setTextColor(context.getResources().getColor(R.color.text_color));
            MyHolder myHolder = new MyHolder(textView, mItemClickListener);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.textView.setText(mCitys.get(position).getName());
            // The color is reset first because holders are reused. Only the row at mPosition is
            // highlighted and stored as the RecyclerView tag that the click handler reads.
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_color));
            if (position == mPosition) {
                LogUtil.i("更换新的TAG,onBindViewHolder", holder.textView.getText().toString());
                mRecyclerView.setTag(holder.textView);
                mCitysLl.setTag(mCitys.get(position));
                holder.textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

        @Override
        public int getItemCount() {
            return mCitys.size() == 0 ? 0 : mCitys.size();
        }

        public void setOnItemClickListener(MyItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    /**
     * Passes a tap on its row to the listener, with the row's adapter position at the time of the
     * click.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        TextView textView;

        public MyHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            textView = (TextView) itemView;
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Click callback from the city strip, given the tapped view and its position in mCitys.
     */
    public interface MyItemClickListener {

        public void onItemClick(View view, int postion);
    }

}
