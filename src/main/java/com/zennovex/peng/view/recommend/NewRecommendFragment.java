/*
 * Builds the recommendation home screen: an auto-advancing banner carousel, a horizontal strip of
 * hot countries, a list of featured people, and two panels of scenic spots drawn at random from a
 * longer list. Each block reads its data from the ACache disk cache first and falls back to an
 * asynchronous LiteHttp request, whose success handler refills the shared list, notifies the
 * adapter and writes the result back to the cache. Audio buttons are tied to the shared
 * AudioService player, and the one bound in mAmrl is kept in step by EventBus AudioEvent
 * callbacks. A Handler message posted every five seconds drives the banner, and touches on the
 * pager pause and re-arm it. onCreateView must build the views, handler and adapters before any
 * loader runs, because every loader writes into them.
 */
package com.zennovex.peng.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.BannerAdapter;
import com.zennovex.peng.adapter.GoodPeopleAdapter;
import com.zennovex.peng.adapter.MyItemClickListener;
import com.zennovex.peng.adapter.RecommendBaseAdapter;
import com.zennovex.peng.adapter.ScrollAdapter;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.SenicListRequestBean;
import com.zennovex.peng.bean.response.AddCartResponse;
import com.zennovex.peng.bean.response.AreaBean;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BannerBean;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.GoodPeople;
import com.zennovex.peng.bean.response.GoodPeopleResponse;
import com.zennovex.peng.bean.response.HotCountryBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.bean.response.ViableCountryBean;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.NearbyScenicManager;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.discover.SearchActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;
import com.zennovex.peng.widget.ExpandListView;
import com.zennovex.peng.widget.FixedSpeedScroller;
import com.zennovex.peng.widget.MyViewPager;
import com.zennovex.peng.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewRecommendFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
    /**
     * The hosting activity, captured in onCreate and used as the context for loaders, toasts,
     * intents and adapters.
     */
    private Context mContext;
    /**
     * Created in initView; it carries the delayed banner advance messages, and all of them are
     * removed on touch-down and in onDestroy.
     */
    private BannerControlHandler mHandler;
    /**
     * Put into the pager's private scroller field by reflection in initBannner, so page changes
     * animate over 600 ms with acceleration.
     */
    private FixedSpeedScroller mScroller;
    private GoodPeopleAdapter mGoodAdapter;
    private ExpandListView mListView;
    private ScrollAdapter scrollAdapter;

    private RecyclerView mRecyclerView;

    private RelativeLayout mJoinRl;
    private RelativeLayout mSearchRl;

    private ImageView mHotScenicIv1, mHotScenicIv2, mNewScenicIv1, mNewScenicIv2, mNewScenicIv3;

    private TextView mHotNameTv1, mNewNameTv1, mHotNameTv2, mHotEnNameTv1, mNewEnNameTv1, mHotEnNameTv2,
            mHotAddressTv1, mNewAddressTv1, mHotAddressTv2, mNewNameTv2, mNewNameTv3, mNewEnNameTv2, mNewEnNameTv3,
            mNewAddressTv2, mNewAddressTv3, mNewMarkerTv, mHotMarkerTv1, mHotMarkerTv2, mNewStatusTv2, mNewStatusTv3,
            mHotStatusTv1, mHotStatusTv2, mNewListenerTv1, mHotListenerTv1, mHotListenerTv2;

    private ImageView mHotAddCartIv1, mNewAddCartIv1, mHotAddCartIv2, mNewAddCartIv2, mNewAddCartIv3;
    private LinearLayout mHotExchengeLl, mNewExchengeLl, mNewTagLl1, mHotTagLl1, mHotTagLl2;
    private AudioManagerRelativeLayout mHotAudioRl1, mNewAudioRl1, mHotAudioRl2, mNewAudioRl2, mNewAudioRl3;

    private NoScrollGridView hotScenicGridView;
    private NoScrollGridView newScenicGridView;

    private MainImageLoader mainImageLoader;

    private MyViewPager mViewPager;
    /**
     * Three dp in pixels, computed once in onCreate.
     */
    private int padding;
    private BannerAdapter mBannerAdapter;

    /**
     * Static, so it is shared by every instance; it is passed as the mode argument to each
     * RecommendBaseAdapter built here.
     */
    public static int TYPE = 0;

    /**
     * Serves both as the request URL and as the ACache key for the country result, so a cached
     * entry belongs to exactly this request.
     */
    private String hotCountryUrl;
    /**
     * Fixed cache keys for the two scenic panels; loadScenicFromCache also reads the hot key when
     * it is called with sort mode 1.
     */
    private final String scenicCacheUrlHot = "NewRecommendFragmentScenicCacheUrlHot";
    private final String scenicCacheUrlNew = "NewRecommendFragmentScenicCacheUrlNew";
    /**
     * Like hotCountryUrl, both the request URL and the cache key for the featured people list.
     */
    private String mGoodCacheUrl;

    /**
     * Obtained lazily by whichever loader runs first, since each loader can be the first to need
     * it.
     */
    private ACache aCache;
    /**
     * Held by reference in BannerAdapter, so it is refilled in place and the adapter is then
     * notified, never replaced.
     */
    private List<BannerBean> banners = new ArrayList<>();

    private CartManager mCartManager;

    /**
     * The last country result fetched from the network, kept after it is also written to the
     * cache.
     */
    private ViableCountryBean.Result allCountryResult;
    private ScenicBean mPlayScenicBean;

    /**
     * Read from the saved last-played record in initAudioType; when the type is 1 and the scenic
     * id matches, initAudioManager binds that scenic's button as the playing one.
     */
    private int audioType;
    private int lastScenicBeanId;
    /**
     * The single audio button currently tied to the player; onEventMainThread only updates this
     * one, and startAudio resets it before binding a new one.
     */
    private AudioManagerRelativeLayout mAmrl = null;


    /**
     * Both adapters are rebuilt on every refresh; the new panel's list holds one scenic and the
     * hot panel's list holds one or two.
     */
    protected RecommendBaseAdapter hotScenicAdapter = null;
    private List<ScenicBean> hotScenicList = new ArrayList<>();
    protected RecommendBaseAdapter newScenicAdapter = null;
    private List<ScenicBean> newScenicList = new ArrayList<>();


    private List<HotCountryBean> hotCountryList = new ArrayList<>();

    private List<GoodPeople> mGoodPeopleList = new ArrayList<>();

    /**
     * Full hot list from the last refresh plus the indices of the two picks shown, kept so the
     * next refresh can avoid showing them again.
     */
    private List<ScenicBean> mHotScenics = new ArrayList<>();
    private int mHotPosition1 = 0;
    private int mHotPosition2 = 1;

    /**
     * Full new list plus the indices of its three picks; the first goes to the grid, the second
     * and third to the fixed views.
     */
    private List<ScenicBean> mNewScenics = new ArrayList<>();
    private int mNewPosition1 = 0;
    private int mNewPosition2 = 1;
    private int mNewPosition3 = 2;

    /**
     * Lets the first hot refresh load banners even when its data comes from the cache; later
     * cache-only refreshes leave the banners alone.
     */
    private Boolean isFirst = true;

    private NearbyScenicManager nearbyScenicManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mainImageLoader = new MainImageLoader(mContext, getClass().getName());
        padding = DisplayUtil.dip2px(mContext, 3);
        // These strings also act as ACache keys, so changing them makes any earlier cache entries
        // unreachable.
        hotCountryUrl = "http://api.guide.example/api/area/countrys/v2?test=2";
        mGoodCacheUrl = "http://api.guide.example/api/talent/talents";

        // After a successful add the cart count is requested, and the count response is posted on
        // the default EventBus for any subscriber instead of being shown here.
        mCartManager = new CartManager(mContext, new CartListener() {
            @Override
            public void onAddSuccess(AddCartResponse addCartResponse) {
                ToastUtil.showShortToast(mContext, R.string.add_cart_success);
                mCartManager.getCartCount(EncryptionManager.getAccessToken(getActivity()));
            }

            @Override
            public void onGetTrolleyCountSuccess(CartCountResponse cartCountResponse) {
                EventBus.getDefault().post(cartCountResponse);
            }
        });
        nearbyScenicManager = new NearbyScenicManager(getActivity());
        // Results from the nearby manager go to the hot panel as a non-null list, so refreshHotUI
        // treats them as fresh, replaces the banners and saves them.
        nearbyScenicManager.setManagerInterface(new NearbyScenicManager.ManagerInterface() {
            @Override
            public void loadScenicDataSuccess(SenicListBean senicList) {
                loadHotScenicFromCache(senicList);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each adapter is dropped from the EventBus here so the bus no longer holds it after the
        // fragment is gone.
        nearbyScenicManager.stopService();
        if (newScenicAdapter != null) {
            EventBus.getDefault().unregister(newScenicAdapter);
        }
        if (hotScenicAdapter != null) {
            EventBus.getDefault().unregister(hotScenicAdapter);
        }
        if (mHandler != null) {
            // Drops any pending banner advance so the handler never touches the pager after the
            // fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend_new, container, false);
        // Order matters: initView creates the handler and list adapters, initAudioType must set
        // audioType before any panel binds audio buttons, and initBannner must create the pager
        // and banner adapter before refreshHotUI uses them.
        initView(rootView);
        initAudioType();
        initBannner(rootView);
        loadAllData();
        loadHotfromCache();
        loadGoodfromCache();
        // A null argument makes the hot panel read only its cached result; it stays empty when
        // nothing is cached.
        loadHotScenicFromCache(null);
        return rootView;
    }

    private void loadAllData() {
        // Sort mode 2 and banner mode 0 fill the new panel; it draws any cached list at once and
        // always asks the network too, because isLoadNet is true. Initial load, payment and login
        // all use this path.
        loadScenicFromCache(2, 0, true);
    }


    private AudioManagerRelativeLayout getPlayingAudioButton(int scenicId) {
        return scenicId == mHotScenics.get(mHotPosition1).getId() ? mHotAudioRl1 :
                scenicId == mNewScenics.get(mHotPosition2).getId() ? mHotAudioRl2 :
                        scenicId == mNewScenics.get(mNewPosition1).getId() ? mNewAudioRl1 :
                                scenicId == mNewScenics.get(mNewPosition2).getId() ? mNewAudioRl2 :
                                        scenicId == mNewScenics.get(mNewPosition3).getId() ? mNewAudioRl3 : null;
    }


    /**
     * 处理音频播放状态改变的EventBus事件
     *
     * @param audioEvent
     */
    @Override
    public void onEventMainThread(AudioEvent audioEvent) {
        // Does nothing until a button is bound. If the player's URL equals the bound button's URL,
        // the event code is mapped to the matching button state; otherwise some other audio owns
        // the player, so the button is reset with endPlay.
        if (mAmrl != null)
            if (AudioService.mMediaPlayer != null &&
                    AudioService.mMediaPlayer.getUrl() != null &&
                    mAmrl.getPlayUrl() != null &&
                    mAmrl.getPlayUrl().equals(AudioService.mMediaPlayer.getUrl())) {
                int code = audioEvent.getCode();
                if (code == AudioEvent.READY_PLAY) {
                    mAmrl.readyToPlay(AudioService.mMediaPlayer.getImage_url());

                } else if (code == AudioEvent.NEW_PLAY) {
                    mAmrl.newPlay(AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                } else if (code == AudioEvent.REPLAY) {
                    mAmrl.rePlay(AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                } else if (code == AudioEvent.PAUSE_PLAY) {
                    mAmrl.pausePlay(AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                } else if (code == AudioEvent.END_PLAY) {
                    mAmrl.endPlay();
                } else if (code == AudioEvent.PLAYING) {
                    mAmrl.playing(AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                }
            } else {
                mAmrl.endPlay();

            }
    }

    public void onEventMainThread(IsWeixinPay bean) {
        // Reloads the new panel after a payment so its purchase status and cart buttons come from
        // fresh data.
        if (bean.getPay()) {
            loadAllData();
            LogUtil.i("fxp", "接收到微信支付刷新消息");
        }
    }


    public void onEventMainThread(LoginAccountInfo info) {
        // Reloads after login so the next request carries the access token and returns data for
        // the logged-in user.
        loadAllData();
    }

    private void initView(View view) {
        // Built here, during view creation, so it is ready before initBannner starts the first
        // timed advance.
        mHandler = new BannerControlHandler();

        mSearchRl = (RelativeLayout) view.findViewById(R.id.rl_search);
        mSearchRl.setOnClickListener(this);

        mHotExchengeLl = (LinearLayout) view.findViewById(R.id.ll_refresh);
        mHotExchengeLl.setOnClickListener(this);

        mNewExchengeLl = (LinearLayout) view.findViewById(R.id.ll_new_refresh);

        mNewScenicIv2 = (ImageView) view.findViewById(R.id.iv_new_scenic2);
        mNewScenicIv3 = (ImageView) view.findViewById(R.id.iv_new_scenic3);

        mNewNameTv2 = (TextView) view.findViewById(R.id.tv_new_scenic_name2);
        mNewNameTv3 = (TextView) view.findViewById(R.id.tv_new_scenic_name3);
        mNewEnNameTv2 = (TextView) view.findViewById(R.id.tv_new_en_name2);
        mNewEnNameTv3 = (TextView) view.findViewById(R.id.tv_new_en_name3);
        mNewAddressTv2 = (TextView) view.findViewById(R.id.tv_new_scenic_address2);
        mNewAddressTv3 = (TextView) view.findViewById(R.id.tv_new_scenic_address3);

        mNewTagLl1 = (LinearLayout) view.findViewById(R.id.ll_tag);

        mNewAudioRl2 = (AudioManagerRelativeLayout) view.findViewById(R.id.player_new_item2);
        mNewAudioRl3 = (AudioManagerRelativeLayout) view.findViewById(R.id.player_new_item3);
        mNewStatusTv2 = (TextView) view.findViewById(R.id.tv_new_status2);
        mNewStatusTv3 = (TextView) view.findViewById(R.id.tv_new_status3);
        mNewAddCartIv2 = (ImageView) view.findViewById(R.id.iv_new_add_cart2);
        mNewAddCartIv3 = (ImageView) view.findViewById(R.id.iv_new_add_cart3);
        mNewMarkerTv = (TextView) view.findViewById(R.id.tv_scenic_mark);

        mNewAudioRl2.setOnClickListener(this);
        mNewAudioRl3.setOnClickListener(this);
        mNewExchengeLl.setOnClickListener(this);
        mNewAddCartIv2.setOnClickListener(this);
        mNewAddCartIv3.setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_month_hot);
        mRecyclerView.setFocusable(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Nine dp of spacing between country cards; see SpaceItemDecoration for which sides get
        // it.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(mContext, 9)));

        mRecyclerView.setSelected(true);
        // The adapter shares hotCountryList, so the clicked position indexes the same list the
        // loaders refill; the country id and name are passed to the country screen.
        scrollAdapter = new ScrollAdapter(mContext, hotCountryList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotCountryBean bean = hotCountryList.get(position);
                Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                intent.putExtra("area_mode_country", bean.getId());
                intent.putExtra("country_name", bean.getName());
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(scrollAdapter);

        mListView = (ExpandListView) view.findViewById(R.id.lv_good_people);
        mListView.setFocusable(false);
        mJoinRl = (RelativeLayout) view.findViewById(R.id.rv_join);
        mJoinRl.setOnClickListener(this);
        mGoodAdapter = new GoodPeopleAdapter(mContext, mGoodPeopleList);
        mListView.setAdapter(mGoodAdapter);

        // These grids get a new adapter on every panel refresh instead of at creation.
        hotScenicGridView = (NoScrollGridView) view.findViewById(R.id.gv_hotlist);
        newScenicGridView = (NoScrollGridView) view.findViewById(R.id.gv_newlist1);
    }

    private void initBannner(View view) {
        mViewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        mBannerAdapter = new BannerAdapter(getActivity(), banners);
        mViewPager.setAdapter(mBannerAdapter);
        LogUtil.i("设置Banner", "标记");
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        // The pager position runs one ahead of the banner index, and the edge pages stand for the
        // opposite ends: with 3 banners, position 0 opens banners[2], position 4 opens banners[0],
        // and position 2 opens banners[1].
        mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
                BannerBean bannerBean = null;
                if (position == 0) {
                    bannerBean = banners.get(banners.size() - 1);
                } else if (position > banners.size()) {
                    bannerBean = banners.get(0);
                } else {
                    bannerBean = banners.get(position - 1);
                }
                // A logged-out user gets the bare banner URL. A logged-in user's token is
                // URL-encoded and appended as an access_token query parameter, so characters such
                // as + or / survive the query string.
                String accessToken = EncryptionManager.getAccessToken(getActivity());
                if (accessToken == null || accessToken.equals("")) {
                    actionStart(getActivity(), bannerBean.getTitle(), bannerBean.getUrl(), bannerBean.getPic(), bannerBean.getAbout(), "");
                } else {
                    try {
                        accessToken = URLEncoder.encode(accessToken, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    actionStart(getActivity(), bannerBean.getTitle(), bannerBean.getUrl() + "?access_token=" + accessToken, bannerBean.getPic(), bannerBean.getAbout(), "");
                }
            }
        });
        try {
            // Swaps ViewPager's private mScroller by reflection; if the field lookup or assignment
            // throws, the trace is printed and the pager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(getActivity(), new AccelerateInterpolator());
            mScroller.setmDuration(600);
            mField.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Auto-advance starts here only when the adapter already has more than one page; otherwise
        // it first starts when refreshHotUI loads banners.
        if (mBannerAdapter.getCount() > 1) {
            mViewPager.setCurrentItem(1);
            switchBanner();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down cancels the pending advance so the banner does not move while it
                // is held; lifting or cancelling re-arms the five-second timer. Returning false
                // leaves the swipe to the pager.
                mHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                switchBanner();
                break;
        }
        return false;
    }

    private void switchBanner() {
        // Schedules one advance; the handler re-arms itself after each move, so this one message
        // keeps the cycle going.
        mHandler.sendEmptyMessageDelayed(BannerControlHandler.MSG_NEXTPAGE, 5000);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // When a scroll settles on an edge page, the pager jumps without animation to the real
        // page it mirrors: with 3 banners, settling on 0 jumps to 3 and settling on 4 jumps to 1.
        // With one banner or none there is no loop.
        if (positionOffset == 0 && banners.size() > 1) {
            if (position < 1) {
                int size = banners.size();
                mViewPager.setCurrentItem(size, false);
                LogUtil.i("onPageSelected position == ", "" + mViewPager.getCurrentItem());
            } else if (position > banners.size()) {
                mViewPager.setCurrentItem(1, false);
                LogUtil.i("onPageSelected position == ", "" + mViewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchActivity.startAction(getActivity(), 0);
                break;
            case R.id.ll_refresh:
                // Picks again from the cached hot result only; this path never hits the network.
                loadHotScenicFromCache(null);
                break;
            case R.id.ll_new_refresh:
                // Picks again from the cached new list; the network is asked only when the cache
                // is empty, because isLoadNet is false.
                loadScenicFromCache(2, 0, false);
                break;
            case R.id.iv_new_scenic2:
                // Each map click checks that the list is non-empty before it indexes it with the
                // stored pick.
                if (mNewScenics.size() > 0) {
                    ScenicBean scenicBean4 = mNewScenics.get(mNewPosition2);
                    startMap(scenicBean4);
                }
                break;
            case R.id.player_new_item2:
            case R.id.player_new_item3:
            case R.id.player_item1:
            case R.id.player_item2:
            case R.id.player_item:
                // Each audio button has its ScenicBean in its tag, so all of them share
                // startAudio.
                startAudio(view);
                break;
            case R.id.iv_new_add_cart2:
                if (EncryptionManager.isLogin()) {
                    // Adds the scenic currently shown in that slot, identified by its id as a
                    // string; without a login the user is sent to the login screen instead.
                    mCartManager.addCart(EncryptionManager.getAccessToken(mContext), mNewScenics.get(mNewPosition2).getId() + "");
                } else {
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    startActivity(mContext, LoginActivity.class);
                }
                break;
            case R.id.iv_new_scenic3:
                if (mNewScenics.size() > 0) {
                    ScenicBean scenicBean5 = mNewScenics.get(mNewPosition3);
                    startMap(scenicBean5);
                }
                break;
            case R.id.iv_new_add_cart3:
                if (EncryptionManager.isLogin()) {
                    mCartManager.addCart(EncryptionManager.getAccessToken(mContext), mNewScenics.get(mNewPosition3).getId() + "");
                } else {
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    startActivity(mContext, LoginActivity.class);
                }
                break;
            case R.id.iv_scenic:
                if (mNewScenics.size() > 0) {
                    ScenicBean scenicBean3 = mNewScenics.get(mNewPosition1);
                    startMap(scenicBean3);
                }
                break;
            case R.id.rv_join:
                // Opens the join page in the web screen with a fixed title, share text and page
                // title.
                NewRecommendFragment.this.actionStart(mContext, "我成功加入了全球景点讲解旅游达人", "https://www.guide.example/index.php/Home/Talent/add_talent2", "", "当全球景点讲解旅游达人很好玩，你也一起吧！", "加入达人");
                break;

            case R.id.iv_scenic1:
                if (mHotScenics.size() > 0) {
                    ScenicBean scenicBean = mHotScenics.get(mHotPosition1);
                    startMap(scenicBean);
                }
                break;
            case R.id.iv_add_cart1:
                if (EncryptionManager.isLogin()) {
                    mCartManager.addCart(EncryptionManager.getAccessToken(mContext), mHotScenics.get(mHotPosition1).getId() + "");
                } else {
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    startActivity(mContext, LoginActivity.class);
                }
                break;
            case R.id.iv_scenic2:
                if (mHotScenics.size() > 0) {
                    ScenicBean scenicBean2 = mHotScenics.get(mHotPosition2);
                    startMap(scenicBean2);
                }
                break;
            case R.id.iv_add_cart2:
                if (EncryptionManager.isLogin()) {
                    mCartManager.addCart(EncryptionManager.getAccessToken(mContext), mHotScenics.get(mHotPosition2).getId() + "");
                } else {
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    startActivity(mContext, LoginActivity.class);
                }
                break;
            case R.id.iv_add_cart:
                if (EncryptionManager.isLogin()) {
                    mCartManager.addCart(EncryptionManager.getAccessToken(mContext), mNewScenics.get(mNewPosition1).getId() + "");
                } else {
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    startActivity(mContext, LoginActivity.class);
                }
                break;

        }
    }

    /**
     * Builds a plain intent with no extras for the given activity class.
     */
    public void startActivity(Context context, Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    private void startAudio(View v) {
        // The tag was set by initAudioManager or by the adapter; the click only gets this far when
        // the view has an AudioManagerRelativeLayout id or comes through the adapter callback.
        mPlayScenicBean = (ScenicBean) v.getTag();
        if (mPlayScenicBean.getAudios() != null && mPlayScenicBean.getAudios().size() > 0) {
            // AudioUtil chooses which of the scenic's audios to play; a null bean or empty URL
            // makes the click do nothing.
            AudioBean audioBean = AudioUtil.getAudioBean(mContext, mPlayScenicBean.getAudios(), mPlayScenicBean.getId());
            if (audioBean != null && !TextUtils.isEmpty(audioBean.getAudio_url())) {
                if (mAmrl != null) {
                    // The previously bound button is reset first so only one button ever shows
                    // playback.
                    mAmrl.endPlay();
                }
                mAmrl = (AudioManagerRelativeLayout) v;
                // Before play starts, the new button shows the player's current state, and later
                // AudioEvents then move it on.
                if (AudioService.mMediaPlayer != null) {
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        mAmrl.initPlaying(AudioService.mMediaPlayer.getImage_url());
                    } else {
                        mAmrl.initPause(AudioService.mMediaPlayer.getImage_url(),
                                AudioService.mMediaPlayer.getDuration(),
                                AudioService.mMediaPlayer.getCurrentPosition());
                    }
                }
                // The title is the scenic name followed by 简介, with the intro text and picture;
                // the scenic id goes along so the player knows the source.
                PlayManager.play(
                        mContext,
                        audioBean.getAudio_id(),
                        mPlayScenicBean.getName() + "简介",
                        mPlayScenicBean.getIntro(),
                        mPlayScenicBean.getIntro_pic_id(),
                        audioBean.getAudio_url(),
                        -1, -1,
                        mPlayScenicBean.getId(), 1);
                // Marks the chosen audio as playing on its bean.
                audioBean.setIs_playing(true);
            }
        } else {
            // A scenic with no audios shows a long toast and leaves the bound button unchanged.
            Toast.makeText(mContext, "无语音文件可播放", Toast.LENGTH_LONG).show();
        }
    }

    private void initAudioType() {
        // When nothing has been saved, audioType and lastScenicBeanId keep their default of 0, so
        // no button is bound from this record.
        String audioData = SPUtil.getAppInformationLastPlayed(mContext);
        if (!TextUtils.isEmpty(audioData)) {
            ExplainAudioBean explainAudioBean = new Gson().fromJson(audioData, ExplainAudioBean.class);
            audioType = explainAudioBean.getType();
            lastScenicBeanId = explainAudioBean.getScenicId();
        }
    }

    /*
     * 初始化播放引擎
     */
    private void initAudioManager(AudioManagerRelativeLayout audioManager, ScenicBean scenicBean) {
        // Views are reused on every refresh, so the old playback state is cleared before the new
        // scenic is bound.
        audioManager.endPlay();
        if (scenicBean.getAudios() != null && scenicBean.getAudios().size() > 0) {
            audioManager.setVisibility(View.VISIBLE);
            // The tag and click listener send a later tap through onClick to startAudio with this
            // scenic.
            audioManager.setTag(scenicBean);
            audioManager.setOnClickListener(this);
            final String audio_url = AudioUtil.getAudioBean(mContext, scenicBean.getAudios(), scenicBean.getId()).getAudio_url();
            audioManager.setPlayUrl(audio_url);
            // Rebinds the button for the scenic last played in an earlier session, using the live
            // player state when a player exists.
            if (audioType == 1 && lastScenicBeanId == scenicBean.getId()) {
                mAmrl = audioManager;
                if (AudioService.mMediaPlayer != null) {
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        mAmrl.initPlaying(AudioService.mMediaPlayer.getImage_url());
                    } else {
                        mAmrl.initPause(AudioService.mMediaPlayer.getImage_url(),
                                AudioService.mMediaPlayer.getDuration(),
                                AudioService.mMediaPlayer.getCurrentPosition());
                    }
                }
            }
            // Also binds the button when the player is already on this exact audio URL; when both
            // checks match, the button is set up twice with the same state.
            if (AudioService.mMediaPlayer != null) {
                if (AudioService.mMediaPlayer.getUrl().equals(audio_url)) {
                    mAmrl = audioManager;
                    if (AudioService.mMediaPlayer != null) {
                        if (AudioService.mMediaPlayer.isPlaying()) {
                            mAmrl.initPlaying(AudioService.mMediaPlayer.getImage_url());
                        } else {
                            mAmrl.initPause(AudioService.mMediaPlayer.getImage_url(),
                                    AudioService.mMediaPlayer.getDuration(),
                                    AudioService.mMediaPlayer.getCurrentPosition());
                        }
                    }
                }
            }
        } else {
            // Without audio the button is hidden and its tag and URL are cleared, so a stale
            // scenic can neither be played nor matched by an AudioEvent.
            audioManager.setVisibility(View.GONE);
            audioManager.setTag(null);
            audioManager.setPlayUrl(null);
        }
    }

    private void startMap(ScenicBean scenicBean) {
        // Opens the map when there is a network connection or when offline data for this scenic is
        // present; otherwise a toast explains that neither is available.
        if (NetUtils.isConnected(getActivity()) || existsOffLineData(scenicBean.getId())) {
            Intent intent;
            // Map type 1 opens the map screen centred on coordinates decoded with the scenic's
            // city and id; any other type opens the plane view, which gets only the scenic id.
            if (scenicBean.getMap_type() == 1) {
                intent = new Intent(getActivity(), MapNavigateActivity.class);
                intent.putExtra("center_lat", AMapUtil.decodeCoordinate(scenicBean.getLat(), scenicBean.getCity_id(), scenicBean.getId()));
                intent.putExtra("center_lng", AMapUtil.decodeCoordinate(scenicBean.getLng(), scenicBean.getCity_id(), scenicBean.getId()));
            } else {
                intent = new Intent(getActivity(), PlaneNavigateActivity.class);
            }
            intent.putExtra("scenic_id", scenicBean.getId());
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_network_and_offlinedata), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the web screen, passing the title, URL, image, short note and page title as extras.
     */
    public void actionStart(Context context, String title, String url, String image_url, String short_note, String webTitle) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", image_url);
        intent.putExtra("short_note", short_note);
        intent.putExtra("webTitle", webTitle);
        context.startActivity(intent);
    }

    private SenicListRequestBean getHotRequestBean(int sortMode, int bannerMode) {
        // Always asks for the first page of 20 entries in category 1; the token is added only when
        // logged in so the server can mark purchased items.
        SenicListRequestBean requestBean = new SenicListRequestBean();
        requestBean.setRequest_type(sortMode);
        requestBean.setBanner(bannerMode);
        requestBean.setPage(1);
        requestBean.setPage_size(20);
        requestBean.setCate(1);
        if (EncryptionManager.isLogin()) {
            String acceccToken = EncryptionManager.getAccessToken(mContext);
            requestBean.setAccess_token(acceccToken);
        }
        // Only sort mode 1 sends the app's package name, URL-encoded; if the encoding fails the
        // raw name is sent.
        if (sortMode == 1) {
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


    private void loadGoodfromCache() {
        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }
        // A cache hit fills the list with no network request; only a miss or an expired entry
        // triggers loadGoodData.
        GoodPeopleResponse bean = (GoodPeopleResponse) aCache.getAsObject(mGoodCacheUrl);
        if (bean != null) {
            mGoodPeopleList.clear();
            mGoodPeopleList.addAll(bean.getResult());
            mGoodAdapter.notifyDataSetChanged();
        } else {
            loadGoodData();
        }
    }

    private void loadGoodData() {
        // The empty braces make an anonymous subclass, so the generic response type survives for
        // the JSON parser.
        JsonAbsRequest<GoodPeopleResponse> request = new JsonAbsRequest<GoodPeopleResponse>(mGoodCacheUrl) {
        };
        request.setHttpListener(new HttpListener<GoodPeopleResponse>() {
            @Override
            public void onSuccess(GoodPeopleResponse goodPeopleResponse, Response<GoodPeopleResponse> response) {
                super.onSuccess(goodPeopleResponse, response);
                // A null result leaves the current list and cache as they are; a good one is
                // cached for three hours.
                if (goodPeopleResponse.getResult() != null) {
                    mGoodPeopleList.clear();
                    mGoodPeopleList.addAll(goodPeopleResponse.getResult());
                    aCache.put(mGoodCacheUrl, goodPeopleResponse, 3 * 60 * 60);
                    mGoodAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<GoodPeopleResponse> response) {
                // A failed request leaves whatever list is already shown.
                super.onFailure(e, response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void loadHotfromCache() {
        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }
        // A cached result whose country list is empty clears the strip without notifying the
        // adapter, and it does not fall back to the network.
        ViableCountryBean.Result result = (ViableCountryBean.Result) aCache.getAsObject(hotCountryUrl);
        if (result != null) {
            hotCountryList.clear();
            hotCountryList.addAll(result.getHot_countrys());
            if (hotCountryList.size() > 0) {
                LogUtil.i("henry", "数据来自缓存");
                scrollAdapter.notifyDataSetChanged();
            }
        } else {
            loadHotCountryData();
        }
    }

    private void loadHotScenicFromCache(final SenicListBean senicList) {
        // A non-null list comes from the nearby manager and is saved; otherwise the cached hot
        // result is used, and refreshHotUI ignores it when it is null.
        if (senicList!=null&&senicList.getResult() != null) {
            LogUtil.i("ycc", "BDDinterfaceOCA=bb=222");
            refreshHotUI(senicList.getResult(), true);
        } else {
            if (aCache == null) {
                aCache = ACache.get(getActivity());
            }
            SenicListBean.Result result = (SenicListBean.Result) aCache.getAsObject(scenicCacheUrlHot);
            refreshHotUI(result, false);
        }
    }

    private void loadScenicFromCache(int sortMode, int bannerMode, boolean isLoadNet) {
        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }
        // Sort mode 1 reads the hot cache key and every other mode reads the new key, although
        // refreshNewUI always saves under the new key.
        String cacheUrl = scenicCacheUrlNew;
        if (sortMode == 1) {
            cacheUrl = scenicCacheUrlHot;
        }
        SenicListBean.Result result = (SenicListBean.Result) aCache.getAsObject(cacheUrl);
        if (result != null) {
            // Cached data is drawn at once; the network result, when one is requested, later
            // redraws the panel with fresh picks.
            refreshNewUI(result, false);
            if (isLoadNet) {
                loadScenicData(sortMode, bannerMode);
            }
        } else {
            loadScenicData(sortMode, bannerMode);
        }
    }

    private String getScenicAcacheUrl(int sortMode, int bannerMode) {
        SenicListRequestBean requestBean = new SenicListRequestBean();
        requestBean.setRequest_type(sortMode);
        requestBean.setBanner(bannerMode);
        return "http://api.guide.example/api/scenic/list?" + requestBean.toParams();
    }


    private void loadHotCountryData() {
        LogUtil.i("henry", "数据来自网络");
        JsonAbsRequest<ViableCountryBean> request = new JsonAbsRequest<ViableCountryBean>(hotCountryUrl) {
        };
        request.setHttpListener(new HttpListener<ViableCountryBean>() {
            @Override
            public void onStart(AbstractRequest<ViableCountryBean> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(ViableCountryBean viableCountryBean, Response<ViableCountryBean> response) {
                super.onSuccess(viableCountryBean, response);
                // The country result is cached for three hours before the list is replaced, so the
                // next screen creation reads it without a request.
                allCountryResult = viableCountryBean.getResult();
                aCache.put(hotCountryUrl, allCountryResult, 3 * 60 * 60);
                hotCountryList.clear();
                hotCountryList.addAll(allCountryResult.getHot_countrys());
                scrollAdapter.notifyDataSetChanged();
                LogUtil.i("henry", "网络请求成功");
            }

            @Override
            public void onFailure(HttpException e, Response<ViableCountryBean> response) {
                super.onFailure(e, response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void loadScenicData(int sortMode, int bannerMode) {
        LogUtil.i("henry", "发起网络请求");
        SenicListRequestBean requestBean = getHotRequestBean(sortMode, bannerMode);
        // The request bean's fields go out as the query parameters of the scenic list request.
        JsonAbsRequest<SenicListBean> request = new JsonAbsRequest<SenicListBean>("https://api.guide.example/api/scenic/list?", requestBean) {
        };
        request.setHttpListener(new HttpListener<SenicListBean>() {
            @Override
            public void onSuccess(SenicListBean senicList, Response<SenicListBean> response) {
                super.onSuccess(senicList, response);
                // Only a full response redraws the panel; refreshNewUI then saves it because
                // isSave is true.
                if (senicList != null) {
                    if (senicList.getResult() != null) {
                        refreshNewUI(senicList.getResult(), true);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<SenicListBean> response) {
                super.onFailure(e, response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void refreshNewUI(SenicListBean.Result result, Boolean isSave) {
        // Needs a non-null result, and an empty scenic list leaves the panel and stored picks
        // unchanged.
        if (result.getScenics().size() > 0) {
            mNewScenics.clear();
            mNewScenics.addAll(result.getScenics());
            int size = mNewScenics.size();
            Random random = new Random();
            int position = random.nextInt(size);
            // 列表不够 6 个时不再避开上一次的选择，不够 3 个时允许重复，否则循环不会结束
            while (size > 5 && (position == mNewPosition1 || position == mNewPosition2 || position == mNewPosition3)) {
                position = random.nextInt(size);
            }
            int position2 = random.nextInt(size);
            // && binds tighter than ||, so this reads as (size > 2 and equal to the first pick) or
            // (size > 5 and equal to a previous pick). With 8 scenics and previous picks 0, 1 and
            // 2, a first pick of 5 leaves the second to come from 3, 4, 6 or 7.
            while (size > 2 && position2 == position || size > 5 && (position2 == mNewPosition1 || position2 == mNewPosition2 || position2 == mNewPosition3)) {
                position2 = random.nextInt(size);
            }
            int position3 = random.nextInt(size);
            while (size > 2 && (position3 == position2 || position3 == position) || size > 5 && (position3 == mNewPosition1 || position3 == mNewPosition2 || position3 == mNewPosition3)) {
                position3 = random.nextInt(size);
            }

            mNewPosition1 = position;
            mNewPosition2 = position2;
            mNewPosition3 = position3;

            newScenicList.clear();
            // Only the first pick goes to the grid adapter; the second and third are drawn into
            // the fixed views below.
            newScenicList.add(mNewScenics.get(mNewPosition1));

            if (newScenicAdapter != null) {
                // The old adapter is taken off the EventBus before it is replaced, so only the
                // current adapter stays on the bus.
                EventBus.getDefault().unregister(newScenicAdapter);
            }
            newScenicAdapter = new RecommendBaseAdapter(mContext, newScenicList, TYPE);
            newScenicAdapter.setAdapterInterface(new RecommendBaseAdapter.AdapterInterface() {
                @Override
                public void startPlay(View v) {
                    startAudio(v);
                }
            });
            newScenicGridView.setAdapter(newScenicAdapter);
            newScenicAdapter.notifyDataSetChanged();

            ScenicBean bean = mNewScenics.get(mNewPosition1);
            List<AreaBean> areas = bean.getAreas();

            // The second pick fills the fixed slot 2; slot 3 below follows the same steps.
            bean = mNewScenics.get(mNewPosition2);

            mainImageLoader.displayImage(bean.getPicUrl(), mNewScenicIv2);
            mNewScenicIv2.setOnClickListener(this);
            mNewNameTv2.setText(bean.getName());
            mNewEnNameTv2.setText(bean.getEn_name());
            areas = bean.getAreas();
            // the address line needs two area levels
            if (areas == null || areas.size() < 2) {
                mNewAddressTv2.setText("");

            } else {
                // The address joins the first two area names with a middle dot, for example
                // country·city.
                mNewAddressTv2.setText(areas.get(0).getName() + "·" + areas.get(1).getName());

            }

            initAudioManager(mNewAudioRl2, bean);
            // For a paid scenic the cart icon is hidden and a status shows instead: the
            // download-complete text when FileUtil finds its files, otherwise the buy string.
            if (bean.getHas_pay() == 1) {
                mNewAddCartIv2.setVisibility(View.GONE);
                mNewStatusTv2.setVisibility(View.VISIBLE);
                if (FileUtil.checkFile(mContext, bean.getId())) {
                    mNewStatusTv2.setText(R.string.download_complete);
                } else {
                    mNewStatusTv2.setText(R.string.buy);
                }
            } else {
                mNewAddCartIv2.setVisibility(View.VISIBLE);
                mNewStatusTv2.setVisibility(View.GONE);
            }

            bean = mNewScenics.get(mNewPosition3);

            mainImageLoader.displayImage(bean.getPicUrl(), mNewScenicIv3);
            mNewScenicIv3.setOnClickListener(this);
            mNewNameTv3.setText(bean.getName());
            mNewEnNameTv3.setText(bean.getEn_name());
            areas = bean.getAreas();
            if (areas == null || areas.size() < 2) {
                mNewAddressTv3.setText("");

            } else {
                mNewAddressTv3.setText(areas.get(0).getName() + "·" + areas.get(1).getName());

            }

            initAudioManager(mNewAudioRl3, bean);
            if (bean.getHas_pay() == 1) {
                mNewAddCartIv3.setVisibility(View.GONE);
                mNewStatusTv3.setVisibility(View.VISIBLE);
                if (FileUtil.checkFile(mContext, bean.getId())) {
                    mNewStatusTv3.setText(R.string.download_complete);
                } else {
                    mNewStatusTv3.setText(R.string.buy);
                }
            } else {
                mNewAddCartIv3.setVisibility(View.VISIBLE);
                mNewStatusTv3.setVisibility(View.GONE);
            }

            // Only network results are saved, for 24 hours, and only while the fragment is still
            // attached.
            if (getActivity() != null && isSave) {
                ACache.get(getActivity()).put(scenicCacheUrlNew, result, 24 * 60 * 60);
            }
        }

    }


    public void refreshHotUI(SenicListBean.Result result, Boolean isSave) {
        if (result != null) {
            if (result.getScenics().size() > 0) {
                mHotScenics.clear();
                // Banners are replaced only for fresh data or on the first call; the pager then
                // goes back to page 1 and the timer is re-armed. The result is also written to the
                // hot cache, which renews its 24-hour life even when it came from the cache.
                if (isSave || isFirst) {
                    banners.clear();
                    banners.addAll(result.getBanners());
                    mBannerAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(1);
                    switchBanner();
                    isFirst = false;
                    ACache.get(getActivity()).put(scenicCacheUrlHot, result, 24 * 60 * 60);
                }

                mHotScenics.addAll(result.getScenics());
                int size = mHotScenics.size();
                Random random = new Random();
                int position = random.nextInt(size);
                // 列表不够 4 个时不再避开上一次的选择，只有 1 个时只显示它一次，否则循环不会结束
                while (size > 3 && (position == mHotPosition1 || position == mHotPosition2)) {
                    position = random.nextInt(size);
                }
                int position2 = random.nextInt(size);
                // Same precedence as in refreshNewUI: (size > 1 and equal to the first pick) or
                // (size > 3 and equal to a previous pick). With 5 scenics and previous picks 0 and
                // 1, both picks come from 2, 3 and 4 and differ from each other.
                while (size > 1 && position == position2 || size > 3 && (position2 == mHotPosition1 || position2 == mHotPosition2)) {
                    position2 = random.nextInt(size);
                }

                mHotPosition1 = position;
                mHotPosition2 = position2;

                hotScenicList.clear();
                hotScenicList.add(mHotScenics.get(mHotPosition1));
                // With a single scenic both picks are 0, so the list gets it only once.
                if (mHotPosition2 != mHotPosition1) {
                    hotScenicList.add(mHotScenics.get(mHotPosition2));
                }
                LogUtil.i("ycc", "HHHHHOOOOOO===aaa");

                if (hotScenicAdapter != null) {
                    EventBus.getDefault().unregister(hotScenicAdapter);
                }
                hotScenicAdapter = new RecommendBaseAdapter(mContext, hotScenicList, TYPE);

                hotScenicAdapter.setAdapterInterface(new RecommendBaseAdapter.AdapterInterface() {
                    @Override
                    public void startPlay(View v) {
                        startAudio(v);
                    }
                });
                hotScenicGridView.setAdapter(hotScenicAdapter);
                hotScenicAdapter.notifyDataSetChanged();
            }
        }
    }

    private class BannerControlHandler extends Handler {
        private static final int MSG_NEXTPAGE = 1001;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXTPAGE:
                    // Clears every queued advance first, so at most one stays pending however many
                    // times switchBanner was called.
                    mHandler.removeCallbacksAndMessages(null);
                    int count = mBannerAdapter.getCount();
                    // Advances only when the adapter has more than two pages, and the modulo
                    // returns to page 0 after the last page. A settle on an edge page is then
                    // moved to its real page by onPageScrolled.
                    if (count > 2) {
                        int current = (mViewPager.getCurrentItem() + 1) % count;
                        mViewPager.setCurrentItem(current, true);
                        LogUtil.i("Handler position == ", "" + mViewPager.getCurrentItem());
                        switchBanner();
                    }
                    break;
            }
        }
    }

    /**
     * Gives every country card space on its left and bottom, and gives the last card space on its
     * right as well, so the row ends with the same gap it starts with.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;


        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // The position is compared against the shared hotCountryList, so this stays right only
            // while the adapter shows that same list.
            if (parent.getChildPosition(view) == hotCountryList.size() - 1) {
                outRect.right = space;
            }
        }

    }

    private void setTextView(String name, ViewGroup viewGroup) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding * 2, 0, 0, 0);
        TextView textview = new TextView(mContext);
        textview.setLayoutParams(lp);
        textview.setText(name);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(10);
        textview.setSingleLine(true);
        textview.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        textview.setBackgroundResource(R.drawable.bg_text_green2);
        textview.setPadding(padding, padding / 2, padding, padding / 2);
        viewGroup.addView(textview);
    }
}
