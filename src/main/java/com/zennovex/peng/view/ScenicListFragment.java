/*
 * Shows a pull-to-refresh list of scenic spots, optionally headed by an auto-rotating banner pager
 * and a horizontal strip of city choices, all fed by one list endpoint. Fragment arguments fix the
 * country, city, sort and banner mode, and those values build both the network request and the
 * cache key, so picking a city first shows the cached list for the new key and then refreshes from
 * the network. On start the cached result is read on a background thread and shown, then a pull
 * refresh begins. onRefresh and onLoadMore check isLoading before calling loadData, whose success
 * path goes through refreshUI to update the list, banners, paging state and cache. The banner
 * pager treats position 0 as a copy of the last banner and positions past the banner count as a
 * copy of the first, and a handler message advances it every five seconds until a touch stops it.
 */
package com.zennovex.peng.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.BannerAdapter;
import com.zennovex.peng.adapter.RecommendBaseAdapter;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.LocationParams;
import com.zennovex.peng.bean.request.SenicListRequestBean;
import com.zennovex.peng.bean.response.BannerBean;
import com.zennovex.peng.bean.response.CityEntity;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.widget.FixedSpeedScroller;
import com.zennovex.peng.widget.ImageCheckBox;
import com.zennovex.peng.widget.MyViewPager;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ScenicListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private static final int MOVE_LEFT = 101;
    private static final int MOVE_RIGHT = 102;

    /**
     * Argument keys read by getPassedArguments: the country and city keys hold integer ids, and
     * the sort and banner keys hold the mode values declared below.
     */
    public static final String AREA_MODE_COUNTRY = "area_mode_country";
    public static final String AREA_MODE_CITY = "area_mode_city";
    public static final String SORT_MODE = "sort_mode";
    public static final String BANNER_MODE = "banner_mode";

    /**
     * Sort modes are sent as request_type; SORT_MODE_HOT also adds the URL-encoded package name to
     * the request.
     */
    public static final int SORT_MODE_HOT = 1;
    public static final int SORT_MODE_NEWEST = 2;
    public static final int SORT_MODE_DEFAULT = 3;

    /**
     * Banner modes are sent as the banner parameter; any value other than BANNER_MODE_NONE creates
     * the banner list, the handler and the header pager.
     */
    public static final int BANNER_MODE_NONE = 0;
    public static final int BANNER_MODE_HOME = 1;
    public static final int BANNER_MODE_STATEGY = 2;

    /**
     * CHANGE_BANNER is the message code the banner handler acts on; a type argument equal to
     * COME_FROM_NAVIGATE adds cate=1 to every request.
     */
    public static final int CHANGE_BANNER = 1001;
    public static final int COME_FROM_NAVIGATE = 112;

    /**
     * Zero is the value used for whichever of country or city is not filtered on: the first
     * city-strip entry restores the passed country id with city 0, and any other entry sets
     * country 0 with that city's id.
     */
    public static final int DEFAULT_COUNTRY_ID=0;
    public static final int DEFAULT_CITY_ID=0;
    //getActivity传过来的值
    private int mCountryId=0;
    /**
     * Ids actually sent in requests and used in cache keys; they change when a city is picked,
     * while mCountryId keeps the value from the arguments.
     */
    private int countryId = DEFAULT_COUNTRY_ID;
    private int cityId = DEFAULT_CITY_ID;

    private int sortMode = SORT_MODE_DEFAULT;
    private int bannerMode = BANNER_MODE_NONE;
    /**
     * TYPE is static, so all instances share the type read most recently from arguments; mType
     * keeps this instance's own copy, and the adapter and request use that copy.
     */
    public static int TYPE = 0;
    private int mType = 0;

    private XListView pListView;

    private MyViewPager mViewPager;
    private FixedSpeedScroller mScroller;
    private BannerControlHandler mHandler;
    private BannerAdapter mBannerAdapter;
    private List<BannerBean> banners;
    /**
     * Cache key for the list shown, rebuilt from the current filter ids whenever they may have
     * changed.
     */
    private String cacheUrl = "";
    /**
     * Backing list of the list adapter; refreshUI clears it on refresh and appends to it on load
     * more, and this same accumulated list is written to the cache.
     */
    private List<ScenicBean> scenics = new ArrayList<>();
    private SenicListBean.Result result;
    /**
     * page is the last page number loaded (1 after a refresh); count is the page size, and a
     * response shorter than count turns off load more.
     */
    private int page = 0;
    private int count = 10;

    /**
     * isRefresh chooses between requesting page 1 and replacing the list, or requesting page+1 and
     * appending; isLoading blocks overlapping requests; noMoreData blocks onLoadMore after a short
     * page.
     */
    private boolean isRefresh = true;
    private boolean isLoading = false;
    private boolean noMoreData = false;
    private AlertDialog mDialog;

    /**
     * Index into mCitys of the selected entry; both city adapters highlight this index and the
     * strip scrolls to it.
     */
    private int mPosition=0;
    private RecyclerView mRecyclerView;
    private CountryAdapter mCountryAdapter;
    /**
     * City entries for the strip and the popup grid; after a response that contains cities, index
     * 0 is an added entry named after the passed country, followed by the server's cities.
     */
    private List<CityEntity> mCitys=new ArrayList<CityEntity>();
    /**
     * Starts as half the screen width; a strip click later replaces it with half the RecyclerView
     * width, and it is the base for the strip's scroll offsets.
     */
    private int centerX;
    private LinearLayout mCitysLl;
    private View mView;
    private ImageCheckBox mCheckBox;
    private TextView mSelectCityTv;
    private String mCountry;
    /**
     * Same 30dp as the strip's item spacing; subtracted from centerX when the selected city is
     * scrolled into view.
     */
    private int padding;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first because bannerMode decides below whether banner state exists,
        // and the ids feed the cache key.
        getPassedArguments();

        // banners and mHandler stay null in BANNER_MODE_NONE, and the banner paths run only when
        // bannerMode is set or the pager exists.
        if (bannerMode != BANNER_MODE_NONE) {
            banners = new ArrayList<>();
            mHandler = new BannerControlHandler();
        }

        //获取屏幕的中心点X坐标
        centerX=getActivity().getWindowManager().getDefaultDisplay().getWidth()/2;
        result = new SenicListBean.Result();
        // Initial cache key from the argument ids.
        cacheUrl = getAcacheUrl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pull_to_refresh, null);
        pListView = (XListView) rootView.findViewById(R.id.list_view);
        // Only pull-to-refresh is on at first; refreshUI enables load more once a full page has
        // arrived.
        pListView.setPullRefreshEnable(true);
        pListView.setAutoLoadEnable(false);
        pListView.setPullLoadEnable(false);
        pListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // This fragment receives the list's onRefresh and onLoadMore callbacks.
        pListView.setXListViewListener(this);
        pListView.setDividerHeight(0);
        pListView.setHeaderDividersEnabled(false);
        pListView.setHeaderDividersEnabled(false);
        pListView.setOnItemClickListener(this);

        // City selector widgets: mCitysLl is shown once the server returns cities, mView is the
        // anchor the popup drops below, and the checked box stands for the popup being closed.
        mCitysLl = (LinearLayout) rootView.findViewById(R.id.ll_city_select);
        mView = rootView.findViewById(R.id.view);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_country_list);
        mCheckBox = (ImageCheckBox) rootView.findViewById(R.id.icb_check_box);
        mCheckBox.setChecked(true);
        mSelectCityTv = (TextView) rootView.findViewById(R.id.tv_select_city);

        //设置RecyclerView的布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        //设置分隔线
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(getActivity(), 30)));
        mRecyclerView.setSelected(true);

        //初始化适配器
        mCountryAdapter = new CountryAdapter(getActivity());
        mRecyclerView.setAdapter(mCountryAdapter);
        padding = DisplayUtil.dip2px(getActivity(), 30);

        // Listeners are attached after mCountryAdapter exists, because initListener registers on
        // it.
        initListener();
        // The banner header is added before the list adapter is set, which addHeaderView requires
        // on older ListView versions.
        if (bannerMode != BANNER_MODE_NONE) {
            initBannner(inflater);
        }

        // The list adapter is created only once, over the shared scenics list and this instance's
        // type, so a recreated view binds to the same adapter.
        if (adapter == null) {
            adapter = new RecommendBaseAdapter(getActivity(), scenics,mType);
        }
        pListView.setAdapter(adapter);

        return rootView;
    }

    /**
     * 该方法添加监听
     */
    private void initListener() {
        // A strip click moves the highlight, switches the filter ids, shows cached data for the
        // new key, starts a refresh and centres the tapped entry.
        mCountryAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPosition=position;
                // The RecyclerView tag holds the highlighted TextView, set in onBindViewHolder;
                // the old view is recoloured and the tag moved only when a different view was
                // tapped.
                if (mRecyclerView.getTag()!=null&&!mRecyclerView.getTag().equals(view)){
                    ((TextView)mRecyclerView.getTag()).setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    mRecyclerView.setTag(view);
                    LogUtil.i("更换新的TAG,onItemClick",((TextView)view).getText().toString());
                    ((TextView)mRecyclerView.getTag()).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                }

                CityEntity entity=mCitys.get(position);
                // The tag on mCitysLl records the chosen CityEntity.
                mCitysLl.setTag(entity);

                // Entry 0 is the country-wide entry; every other entry filters by its city id.
                if (position==0){
                    countryId=mCountryId;
                    cityId = DEFAULT_CITY_ID;
                }else{
                    countryId=DEFAULT_COUNTRY_ID;
                    cityId = entity.getId();
                }

                // The cache is read synchronously for the new key so the list switches at once,
                // and autoRefresh then starts a refresh for fresh data.
                loadDataFromCache();
                pListView.autoRefresh();
                // The offset puts the tapped item's centre at the strip's centre: a 720px-wide
                // strip and a 100px item give 360 - 50 = 310px from the start.
                centerX = mRecyclerView.getWidth()/2;
                int distanceX = centerX-mRecyclerView.getLayoutManager().getDecoratedMeasuredWidth(view) / 2;
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, distanceX);
            }
        });

        // toggle flips the state first, so a click that leaves the box unchecked shows the label
        // and opens the popup, and one that leaves it checked hides the label.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox.toggle();
                if (mCheckBox.getIsChecked()){
                    mSelectCityTv.setVisibility(View.GONE);
                }else {
                    mSelectCityTv.setVisibility(View.VISIBLE);
                    showPopupWindow(mView);
                }
            }
        });

    }

    /**
     * 显示PopupWindow，供用户选择所在城市
     * @param view
     */
    private void showPopupWindow(View view) {
        // Builds a full-size popup with a grid over the same mCitys entries; however it is
        // dismissed, the box is re-checked and the label hidden.
        View popView= LayoutInflater.from(getActivity()).inflate(R.layout.select_city_popupwindow,null);
        GridView gridView = (GridView) popView.findViewById(R.id.gv_select_city);

        GvAdapter gvAdapter=new GvAdapter();
        gridView.setAdapter(gvAdapter);

        // The last argument makes the popup focusable so it receives key input.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.translucence_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCheckBox.setChecked(true);
                mSelectCityTv.setVisibility(View.GONE);
            }
        });
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the cached result for the current key on a background thread and shows it on the
        // main thread; the network refresh at the end starts whether or not the cache had data.
        new AsyncTask<Void, Void, SenicListBean.Result>() {
            @Override
            protected void onPreExecute() {}

            @Override
            protected SenicListBean.Result doInBackground(Void... params) {
                ACache aCache = ACache.get(getActivity());
                // The key is rebuilt here from the ids current when the task runs.
                cacheUrl = getAcacheUrl();
                SenicListBean.Result result = (SenicListBean.Result) aCache.getAsObject(cacheUrl);
                return result;
            }

            @Override
            protected void onPostExecute(SenicListBean.Result result) {
                if (result != null) {
                    LogUtil.i("alex", "缓存中有数据");
                    scenics.clear();
                    scenics.addAll(result.getScenics());
                    adapter.notifyDataSetChanged();

                    if (bannerMode != BANNER_MODE_NONE) {
                        banners.addAll(result.getBanners());
                        mBannerAdapter.notifyDataSetChanged();
                        // Item 1 is the first real banner, since position 0 is the copy of the
                        // last one.
                        mViewPager.setCurrentItem(1);
                        switchBanner();
                    }
                }

                pListView.autoRefresh();
            }
        }.execute();
    }

    /**
     * Copies argument values into the mode and id fields; with no arguments every field keeps its
     * default. countryId and mCountryId start equal, so entry 0 of the city strip can restore the
     * passed country later.
     */
    public void getPassedArguments(){
        Bundle args = getArguments();
        if (args != null) {
            LogUtil.i("sam","aassds--"+args.getInt(AREA_MODE_COUNTRY,0)+"###"+args.getInt(AREA_MODE_CITY,0)+"###"+args.getInt(SORT_MODE,SORT_MODE_DEFAULT)+"###"+args.getInt(BANNER_MODE,BANNER_MODE_NONE)+"###"+args.getInt("type",0)+"###"+args.getString("country_name"));
            countryId  = args.getInt(AREA_MODE_COUNTRY,DEFAULT_COUNTRY_ID);
            mCountryId=countryId;
            cityId     = args.getInt(AREA_MODE_CITY,DEFAULT_CITY_ID);
            sortMode   = args.getInt(SORT_MODE,SORT_MODE_DEFAULT);
            bannerMode = args.getInt(BANNER_MODE,BANNER_MODE_NONE);
            TYPE       = args.getInt("type",0);
            mType      = TYPE;
            mCountry=args.getString("country_name");
        }
    }

    /**
     * Inflates the banner pager as a list header, wires touch, page-change and tap handlers,
     * installs a slower scroller, and starts rotation if the adapter already has more than one
     * page; otherwise rotation starts when banner data arrives.
     */
    private void initBannner(LayoutInflater inflater) {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
        mViewPager = (MyViewPager) headView.findViewById(R.id.viewPager);
        mBannerAdapter = new BannerAdapter(getActivity(), banners);
        mViewPager.setAdapter(mBannerAdapter);
        LogUtil.i("设置Banner","标记");

        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);

        mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
                // Maps a pager position to a banner: 0 is the copy of the last banner, anything
                // past banners.size() the copy of the first, otherwise position-1. With three
                // banners, 0 gives banners[2], 4 gives banners[0] and 2 gives banners[1].
                BannerBean bannerBean;
                if (position == 0) {
                    bannerBean = banners.get(banners.size() - 1);
                } else if (position > banners.size()) {
                    bannerBean = banners.get(0);
                } else {
                    bannerBean = banners.get(position - 1);
                }

                // With a non-empty token, the URL-encoded token is appended as an access_token
                // query parameter; if encoding throws, the raw token is appended.
                String accessToken = EncryptionManager.getAccessToken(getActivity());
                if (accessToken != null && !accessToken.equals("")) {
                    try {
                        accessToken = URLEncoder.encode(accessToken, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    actionStart(getActivity(), bannerBean.getId(), bannerBean.getTitle(), bannerBean.getUrl() + "?access_token=" + accessToken,
                            bannerBean.getPic(), bannerBean.getAbout());
                } else {
                    actionStart(getActivity(), bannerBean.getId(), bannerBean.getTitle(), bannerBean.getUrl(),
                            bannerBean.getPic(), bannerBean.getAbout());
                }
            }
        });

        // Replaces ViewPager's private mScroller field through reflection with a
        // FixedSpeedScroller using 600 ms and an accelerating curve; if this throws, the default
        // scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(getActivity(), new AccelerateInterpolator());
            mScroller.setmDuration(600);
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pListView.addHeaderView(headView);

        if (mBannerAdapter.getCount() > 1) {
            mViewPager.setCurrentItem(1);
            switchBanner();
        }
    }


    /**
     * Opens WebActivity with the banner's fields as extras, passing the numeric id as a string.
     */
    public void actionStart(Context context, int id, String title, String url, String image_url, String short_note) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", image_url);
        intent.putExtra("short_note", short_note);
        intent.putExtra("id", "" + id);
        context.startActivity(intent);
    }


    /**
     * Builds the cache key from the four filter values only; page, token and location are left
     * out, so one key covers all pages and logins for a filter combination.
     */
    private String getAcacheUrl() {
        SenicListRequestBean requestBean = new SenicListRequestBean();
        requestBean.setCountry_id(countryId);
        requestBean.setCity_id(cityId);
        requestBean.setRequest_type(sortMode);
        requestBean.setBanner(bannerMode);
        return "http://api.example/api/scenic/list?" + requestBean.toParams();
    }

    /**
     * Full request parameters: the cache-key filters plus token, MainActivity's location, page and
     * page size. A refresh asks for page 1, and load more asks for page+1, e.g. page 2 after the
     * first refresh.
     */
    private SenicListRequestBean getRequestBean() {
        SenicListRequestBean requestBean = new SenicListRequestBean();
        requestBean.setCountry_id(countryId);
        requestBean.setCity_id(cityId);
        requestBean.setRequest_type(sortMode);
        requestBean.setBanner(bannerMode);
        requestBean.setAccess_token(EncryptionManager.getAccessToken(getActivity()));
        requestBean.setParams(new LocationParams(MainActivity.lat + "", MainActivity.lng + "").toString());
        if (isRefresh) {
            requestBean.setPage(1);
        } else {
            requestBean.setPage(page + 1);
        }
        requestBean.setPage_size(count);

        if (mType == COME_FROM_NAVIGATE) {
            requestBean.setCate(1);
        }

        // Only the hot sort sends the package name.
        if (sortMode == SORT_MODE_HOT) {
            String package_name = getActivity().getPackageName();
            try {
                package_name = URLEncoder.encode(package_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestBean.setPackage_name(package_name);
        }

        return requestBean;
    }

    /**
     * Schedules the next automatic advance five seconds ahead; the handler schedules again after
     * each advance.
     */
    private void switchBanner() {
        mHandler.sendEmptyMessageDelayed(CHANGE_BANNER, 5000);
    }

    @Override
    public void onDestroy() {
        // Drops pending banner messages so the handler stops moving the pager once the fragment is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Synchronous cache read used when the city changes; it clears and refills scenics and banners
     * from the entry for the new key. With no entry, the list keeps its current contents until the
     * network response.
     */
    private void loadDataFromCache(){
        ACache aCache = ACache.get(getActivity());
        cacheUrl = getAcacheUrl();
        SenicListBean.Result result = (SenicListBean.Result) aCache.getAsObject(cacheUrl);
        if (result != null) {
            LogUtil.i("alex", "缓存中有数据");
            scenics.clear();
            scenics.addAll(result.getScenics());
            adapter.notifyDataSetChanged();

            if (bannerMode != BANNER_MODE_NONE) {
                banners.clear();
                banners.addAll(result.getBanners());
                mBannerAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(1);
                switchBanner();
            }
        }

    }

    /**
     * Sends the list request asynchronously; its callbacks handle the location prompt, the list
     * update, the city strip and errors.
     */
    private void loadData() {
        LogUtil.i("alex", "发起网络请求");
        SenicListRequestBean requestBean = getRequestBean();
        JsonAbsRequest<SenicListBean> request = new JsonAbsRequest<SenicListBean>("https://api.example/api/scenic/list?",
                requestBean) {
        };
        request.setHttpListener(new HttpListener<SenicListBean>() {
            @Override
            public void onStart(AbstractRequest<SenicListBean> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(final SenicListBean senicList, Response<SenicListBean> response) {
                super.onSuccess(senicList, response);
                // When the server reports a non-empty country_city that differs from
                // MainActivity.country_city, the new value is stored at once and the user is asked
                // before the response is shown.
                final String countryCity = senicList.getResult().getCountry_city();
                LogUtil.i("sam", "aaaatttcountrycity" + countryCity);
                if (countryCity != null && !countryCity.equals("")
                        && !countryCity.equals(MainActivity.country_city)) {
                    MainActivity.country_city = countryCity;
                    //弹出dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.change_location);
                    builder.setTitle(R.string.hint);
                    builder.setPositiveButton(R.string.sm_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirm applies the held response through refreshUI.
                            mDialog.dismiss();
                            refreshUI(senicList);
                        }
                    });
                    builder.setNegativeButton(R.string.sm_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel only ends the refresh indicator and resets the flags; the
                            // response is dropped and the list keeps its contents.
                            mDialog.dismiss();
                            pListView.stopRefresh();
                            setIsRefresh(false);
                            setIsLoading(false);
                        }
                    });

                    mDialog = builder.create();
                    mDialog.show();
                } else {
                    MainActivity.country_city = countryCity;
                    refreshUI(senicList);
                }

                // When the server returns cities, the strip is rebuilt with the country entry at
                // index 0 and the highlight moved to the first entry whose id equals cityId; if
                // none matches, mPosition keeps its old value.
                if (senicList.getResult().getAll_citys()!=null&&senicList.getResult().getAll_citys().size()>0){
                    mCitys.clear();
                    mCitys.addAll(senicList.getResult().getAll_citys());
                    mCitysLl.setVisibility(View.VISIBLE);
                    mCitys.add(0,new CityEntity(mCountry,"0"));

                    for (int i = 0; i < mCitys.size(); i++) {
                        if (mCitys.get(i).getId()==cityId){
                            mPosition=i;
                            break;
                        }
                    }

                    mCountryAdapter.notifyDataSetChanged();
                }

                // Runs on every success, cities or not: the selected entry's left edge is placed
                // centerX minus 30dp from the strip's start.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(mPosition, centerX - padding);
            }

            @Override
            public void onFailure(HttpException e, Response<SenicListBean> response) {
                super.onFailure(e, response);
                LogUtil.e("alex", e.getMessage());
                pListView.stopRefresh();
                pListView.stopLoadMore();
                setIsLoading(false);
                CHttpExceptionHandler exceptionHandler = new CHttpExceptionHandler(getContext());
                exceptionHandler.handleException(e);
            }

            @Override
            public void onCancel(SenicListBean senicList, Response<SenicListBean> response) {
                super.onCancel(senicList, response);
                pListView.stopRefresh();
                pListView.stopLoadMore();
                setIsLoading(false);
            }

            @Override
            public void onLoading(AbstractRequest<SenicListBean> request, long total, long len) {
                super.onLoading(request, total, len);
            }
        });

        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Applies a response: a page shorter than count sets noMoreData and disables load more. With
     * count 10, a page of 7 items stops further loading and a page of 10 keeps it on.
     */
    public void refreshUI(SenicListBean senicList){
        if (senicList.getResult().getScenics().size() < count) {
            setNoMoreData(true);
            pListView.setPullLoadEnable(false);
        } else {
            setNoMoreData(false);
            pListView.setPullLoadEnable(true);
        }

        // A refresh replaces scenics and banners and resets page to 1; load more keeps both lists
        // and increments page.
        if (isRefresh) {
            scenics.clear();

            if (bannerMode != BANNER_MODE_NONE) {
                banners.clear();
                banners.addAll(senicList.getResult().getBanners());
                mBannerAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(1);
                switchBanner();
            }

            page = 1;
            pListView.stopRefresh();
        } else {
            page++;
            pListView.stopLoadMore();
        }

        scenics.addAll(senicList.getResult().getScenics());
        //存入文件缓存中
        SenicListBean.Result result = new SenicListBean.Result();
        result.setBanners(banners);
        result.setScenics(scenics);
        // Writing the cache needs the activity as Context, so these steps run only while the
        // fragment is attached.
        if (getActivity() != null) {
            ACache.get(getActivity()).put(cacheUrl, result, 86400);
            adapter.notifyDataSetChanged();
            if (isRefresh) {
                pListView.smoothScrollToPositionFromTop(1, 0);
            }
            setIsLoading(false);
            LogUtil.i("alex", "网络请求成功");
        }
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

    /**
     * A press stops automatic rotation, and release or cancel schedules it again five seconds
     * later. Returning false leaves the event to the pager so swiping still works.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                switchBanner();
                LogUtil.i("发送了消息", "发送");
                break;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * When a scroll settles on a copy page, jumps without animation to the matching real page:
     * with three banners, landing on 0 jumps to 3 and landing on 4 jumps to 1, which hides the
     * wrap-around.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0) {
            if (banners.size() > 1) {
                if (position < 1) {
                    int size = banners.size();
                    mViewPager.setCurrentItem(size, false);
                    LogUtil.i("onPageSelected position == ", mViewPager.getCurrentItem() + "");
                } else if (position > banners.size()) {
                    mViewPager.setCurrentItem(1, false);
                    LogUtil.i("onPageSelected position == ", mViewPager.getCurrentItem() + "");
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A pull while a request is running only closes the refresh header; otherwise it starts a
     * page-1 request.
     */
    @Override
    public void onRefresh() {
        if (isLoading) {
            pListView.stopRefresh();
        } else {
            setIsRefresh(true);
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Load more runs only when the last page was full and no request is running.
     */
    @Override
    public void onLoadMore() {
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
     * Created in onCreate on the main thread, so its messages are handled there and may move the
     * pager.
     */
    private class BannerControlHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_BANNER:
                    // Pending messages are cleared before scheduling again, so at most one advance
                    // is queued.
                    mHandler.removeCallbacksAndMessages(null);
                    int count = mBannerAdapter.getCount();
                    // With two pages or fewer nothing moves and no new message is scheduled, so
                    // rotation stops.
                    if (count > 2) {
                        // The modulo keeps the index within the adapter; reaching the trailing
                        // copy page then triggers onPageScrolled's jump back to page 1.
                        int position = (mViewPager.getCurrentItem() + 1) % count;
                        mViewPager.setCurrentItem(position, true);
                        LogUtil.i("Handler position == ", mViewPager.getCurrentItem() + "");
                        switchBanner();
                    }
                    break;
            }
        }
    }

    /**
     * A successful payment event or a login event reloads the list using the current isRefresh
     * value.
     */
    public void onEventMainThread(IsWeixinPay wxPayBean) {
        if (wxPayBean.getPay()) {
            loadData();
        }
    }

    public void onEventMainThread(LoginAccountInfo info) {
        loadData();
    }

    /**
     * 自定义RecyclerView的分隔线
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The first item gets half the spacing on its left and the others the full spacing, and
         * every item gets half on top; with the 30dp used here that is 15dp, 30dp and 15dp.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) == 0) {
                outRect.left = space / 2;
            } else {
                outRect.left = space;
            }

            outRect.top = space / 2;
        }
    }

    /**
     * Uses the TextView itself as the item view and passes clicks, with the holder's position, to
     * the listener given when the holder was made.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        private MyItemClickListener mListener;

        public MyHolder(View view, MyItemClickListener listener) {
            super(view);
            textView = (TextView) view;
            this.mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Binds mCitys to the horizontal strip. The listener must be set before holders are created,
     * since each holder copies it in its constructor.
     */
    public class CountryAdapter extends RecyclerView.Adapter<MyHolder> {

        private Context context;
        private MyItemClickListener mItemClickListener;

        public CountryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView=new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setMaxEms(6);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setTextColor(context.getResources().getColor(R.color.text_color));

            MyHolder myHolder=new MyHolder(textView,mItemClickListener);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Each bind resets the colour because holders are reused, then highlights the entry at
            // mPosition and records its view as the RecyclerView tag the click handler relies on.
            holder.textView.setText(mCitys.get(position).getName());
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_color));
            if (position==mPosition){
                LogUtil.i("更换新的TAG,onBindViewHolder",holder.textView.getText().toString());
                mRecyclerView.setTag(holder.textView);
                mCitysLl.setTag(mCitys.get(position));
                holder.textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

        @Override
        public int getItemCount() {
            return mCitys.size()==0?0:mCitys.size();
        }

        public void setOnItemClickListener(MyItemClickListener listener){
            this.mItemClickListener=listener;
        }
    }

    public interface  MyItemClickListener{
        public void onItemClick(View view,int position);
    }

    /**
     * Grid over the same mCitys shown in the popup; the entry at mPosition is coloured as
     * selected.
     */
    class GvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCitys.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final CityEntity cityEntity = mCitys.get(i);
            TextView textView=new TextView(getActivity());
            textView.setText(cityEntity.getName());
            textView.setGravity(Gravity.CENTER);

            textView.setPadding(0, 20, 0, 20);
            textView.setMaxEms(6);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setBackgroundColor(Color.WHITE);
            if (i==mPosition){
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                mCitysLl.setTag(mCitys.get(mPosition));
            }

            // Picking a city closes the popup, which re-checks the box, then switches filters as a
            // strip click does, shows cached data, refreshes, and rebinds both adapters so the
            // highlight follows mPosition.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPosition = i;
                    mCitysLl.setTag(cityEntity);
                    popupWindow.dismiss();
                    // Country mode is chosen by comparing this entry's name with entry 0's name.
                    if (cityEntity.getName().equals(mCitys.get(0).getName())){
                        countryId = mCountryId;
                        cityId = DEFAULT_CITY_ID;
                    }else{
                        countryId = DEFAULT_COUNTRY_ID;
                        cityId = cityEntity.getId();
                    }

                    // isRefresh is set here before the cache read and autoRefresh.
                    isRefresh = true;
                    loadDataFromCache();
                    pListView.autoRefresh();

                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Uses the same centerX minus 30dp offset as the success handler.
                    layoutManager.scrollToPositionWithOffset(i, centerX - padding);

                    adapter.notifyDataSetChanged();
                    mCountryAdapter.notifyDataSetChanged();

                }
            });
            return textView;
        }
    }
}
