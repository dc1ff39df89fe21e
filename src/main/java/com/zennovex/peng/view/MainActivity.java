/*
 * Hosts the app's four main tabs as fragments that are all added to one container once and then
 * shown or hidden. On the very first launch it also shows a three-page guide over them. Startup
 * work chains together: permission requests run one group at a time through
 * onRequestPermissionsResult, location fills the static lat/lng, and the update, red-packet and
 * activity checks start either at once or when the guide is closed. EventBus events refresh the
 * cart badge, account UI and audio button. Static flags on SMaoApplication ensure each popup opens
 * at most once.
 */
package com.zennovex.peng.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioFloatingButton;
import com.zennovex.peng.bean.request.CheckLoginActRequest;
import com.zennovex.peng.bean.request.RedPacketRequest;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.CheckLoginActResponse;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.MainActivityResponse;
import com.zennovex.peng.bean.response.RedPacketResponse;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.manager.ClickableLinearLayoutGroup;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.LocationManager;
import com.zennovex.peng.manager.VersionManager;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.AgentStatistics;
import com.zennovex.peng.utils.ApplicationUtil;
import com.zennovex.peng.utils.ClipboardUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.discover.DiscoverFragment;
import com.zennovex.peng.view.mine.MineFragment;
import com.zennovex.peng.view.navigate.NavigateFragment;
import com.zennovex.peng.view.recommend.NewRecommendFragment;
import com.zennovex.peng.widget.CircleIndicatorViewPager;
import com.zennovex.peng.widget.ClickableLinearLayout;
import com.zennovex.peng.widget.customdialog.DialogActiveTips;
import com.zennovex.peng.widget.customdialog.DialogInputActivecode;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Tab selection flows from the ClickableLinearLayoutGroup to onChecked, which swaps fragment
 * visibility. Other screens steer the tab through the static checkIndex, which is read on every
 * onResume.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ClickableLinearLayout.OnCheckedChangeListener {
    /*fragment的TAG*/
    public static final String RECOMMEND_FRAG_TAG = NewRecommendFragment.class.getName();
    /**
     * Each tag is the fragment's class name, as with RECOMMEND_FRAG_TAG above; initFragment looks
     * fragments up by these tags to reuse ones the FragmentManager restored.
     */
    public static final String DISCOVER_FRAG_TAG = DiscoverFragment.class.getName();
    public static final String NAVIGATE_FRAG_TAG = NavigateFragment.class.getName();
    public static final String MINE_FRAG_TAG = MineFragment.class.getName();
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Values 1 to 4 select recommend, navigate, discover and mine in initShowFragment; any other
     * value above -1 selects mine, and the field is reset to -1 once it is used.
     */
    public static int checkIndex = -1;//用于判断mainactivacity是否被调用过，是否需要定位到制定
    public static String country_city = "";
    // fragment
    private NewRecommendFragment recommendFragment;
    private DiscoverFragment discoverFragment;
    private NavigateFragment navigateFragment;
    private MineFragment mineFragment;
    //fragmentmanager
    private FragmentManager fm;
    //paper 形式的ViewPager
    private LayoutInflater inflater;
    private CircleIndicatorViewPager viewPager;

    private int guideIndex = 0;
    private ArrayList<View> views;
    /*控制linear view 的clickable linear layout*/
    private ClickableLinearLayout recommendCL;
    private ClickableLinearLayout navigateCL;
    private ClickableLinearLayout discoverCL;
    private ClickableLinearLayout mineCL;
    private ClickableLinearLayoutGroup group; // ClickableLinearLayout组

    AudioFloatingButton audioFloatingButton = null;
    /*获取剪切版内容**/
    private ClipboardUtil clipboardUtil;
    /**
     * Runs when the close button on the last guide page is tapped. It performs the startup checks
     * that initView skips on a first launch, except checkLoginActivity.
     */
    private View.OnClickListener Button_OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ((RelativeLayout) findViewById(R.id.root_view)).removeView(viewPager);
            viewPager = null;
            VersionManager.checkUpdateFirst(MainActivity.this);
            checkRedPacket();
            checkActivity();
            // The version code stored by the previous run is read before
            // saveAppInformationVersionCode overwrites it; otherwise the check would always see
            // the current value. A stored 0 or 11 triggers clearData.
            int version = SPUtil.getAppInformationVersionCode(MainActivity.this);
            switch (version) {
                case 0:
                case 11:
                    clearData();
                    break;
                default:
                    break;
            }
            SPUtil.saveAppInformationVersionCode(MainActivity.this);

        }
    };

    /**
     * Advances the permission chain: each result requests the next group. A denial only shows a
     * toast and never stops later groups.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults, which happens when the request is interrupted, shows no
                // toast but still moves on to step 2.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShortToast(this, "手机状态读取状态已被禁用,应用无法更新，如要开启，请重启应用");
                }
                requestPermissionsFrom(2);
                break;
            case 2:
                // Group 2 asks for coarse and fine location together, so both entries must be
                // granted before location starts; one grant out of two counts as denial.
                if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    startLocation();
                } else {
                    ToastUtil.showShortToast(this, "定位权限被禁用，基于位置的服务无法生效，请在设置中打开定位权限");
                }
                // Step 3 asks for storage only if it is still missing; its own result code 3 hits
                // the default branch, which ends the chain.
                requestPermissionsFrom(3);
                break;
            default:
                break;
        }
    }

    /**
     * Request code compared in onActivityResult for the draw-over-apps settings screen.
     */
    private static int OVERLAY_REQUEST_CODE = 32;
    /**
     * Static, so other screens can read the last fix; both stay 0 until the location callback
     * runs.
     */
    public static double lat = 0, lng = 0;
    /**
     * Written by the red-packet network callback and read three minutes later by MyHandler, which
     * passes it to RedPacketActivity.
     */
    private RedPacketResponse.Result redPacketrResult = null;
    private Context mContext;
    /**
     * Holds the delayed red-packet message; onDestroy clears its queue.
     */
    private MyHandler mHandler;

    /**
     * setContentView must come before initView's findViewById calls. initFragment must run before
     * any tab is checked, because onChecked shows and hides these fragment fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipboardUtil = new ClipboardUtil(getApplicationContext());
        mContext = this;
        setContentView(R.layout.activity_main);
        mHandler = new MyHandler(mContext);
        /*申请权限**/
        if (Build.VERSION.SDK_INT >= 23) {
            // If fine location was already granted, location starts at once; the chain started
            // below then skips group 2 because that permission is present.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            }
            // Starts the chain at READ_PHONE_STATE; the request for each later group is sent only
            // after the previous result arrives.
            requestPermissionsFrom(1);
        } else {
            startLocation();
        }
        initView();
        fm = getSupportFragmentManager();
        // After a recreation the FragmentManager has already restored the tagged fragments, so
        // these fields must point at those instances, not new ones.
        initFragment();// find existing fragments or creating new ones
        // Fragments are added only on a fresh start; adding them again after a restore would put
        // duplicates in fragment_group.
        if (savedInstanceState == null) {
            addFragment(); // 首次启动创建新的fragment
        }
        // An intent carrying FLAG_ACTIVITY_CLEAR_TOP opens on the mine tab; every other start
        // opens on recommend.
        if ((MainActivity.this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            mineCL.setChecked();
        } else {
            recommendCL.setChecked();
        }
        // EventBus is registered before the floating button exists, so the AudioEvent handler must
        // tolerate a null button.
        EventBus.getDefault().register(this);
        audioController();
    }

    /**
     * 依次申请未授予的权限（同一时间只能有一组申请，其余会被直接取消）：从第 step 组开始，结果回来后再申请下一组
     */
    private void requestPermissionsFrom(int step) {
        // Each branch checks from the given step onward and requests only the first group still
        // missing. For example, with phone state granted but fine location missing,
        // requestPermissionsFrom(1) sends the location request with code 2.
        if (step <= 1 && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else if (step <= 2 && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else if (step <= 3 && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    /**
     * 定位的执行方法
     */
    private void startLocation() {
        /*开启定位**/
        LocationManager locationManager = LocationManager.getInstance(getApplicationContext());
        // A single fix is requested; the listener below stores that fix in the application's
        // country and in the static lat/lng.
        locationManager.setOnceLocation(true);
        locationManager.setOnLocationCompleteListener(new LocationManager.onLocationCompleteListener() {
            @Override
            public void onLocationComplete(BDLocation bdLocation) {
                LogUtil.i("dev_b", bdLocation.getCountry() + " ** " + bdLocation.getCountryCode());
                ((SMaoApplication) getApplicationContext()).setCurrentCountry(bdLocation.getCountry());
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
            }
        });
        locationManager.startLocation();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    /**
     * EventBus calls this on the main thread for each CartCountResponse. A positive count shows it
     * as the badge text on the mine tab; zero or less hides the badge. For example, a result of 3
     * shows "3".
     */
    public void onEventMainThread(CartCountResponse cartCountResponse) {
        if (mineCL != null) {
            if (cartCountResponse.getResult() > 0) {

                LogUtil.i("dev_a", "cccnnnntttt==222==" + cartCountResponse.getResult());
                mineCL.setBuycarnum(cartCountResponse.getResult() + "");
                mineCL.setBuycarnumVisible(true);
            } else {
                mineCL.setBuycarnumVisible(false);
            }
        }
    }

    /**
     * Sets up the guide pager and the four tab widgets, and decides from the launch counter
     * whether the guide is shown.
     */
    private void initView() {
        inflater = getLayoutInflater();
        viewPager = (CircleIndicatorViewPager) findViewById(R.id.guidePages);
        // A limit of 2 keeps all three guide pages attached while the user pages through them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPointColor(-986896);// 未选中点的颜色
        viewPager.setSelectedPointColor(-13316485);
        viewPager.setPointLocationY(0.953125f);
        viewPager.setNoIndicatorNum(2);
        // The start count is 0 only on the first launch, which gets the guide; later launches hide
        // the pager and run the startup checks right away.
        int start = SPUtil.getUserInformationStartCount(this);
        if (start == 0) {
            views = new ArrayList<>();
            views.add(inflater.inflate(R.layout.viewpager_page1, null));
            views.add(inflater.inflate(R.layout.viewpager_page2, null));
            views.add(inflater.inflate(R.layout.viewpager_page3, null));
            viewPager.setAdapter(new GuidePageAdapter());
        } else {
            viewPager.setVisibility(View.GONE);
            VersionManager.checkUpdateFirst(this);
            checkRedPacket();
            checkActivity();
            checkLoginActivity();
        }
        // The count is incremented and saved on every onCreate, so after the first launch start is
        // never 0 again.
        SPUtil.saveUserInformationStartCount(this, ++start);
        // Adding all four tabs to one group is what makes them behave as a single-choice set that
        // reports to onChecked and onUnChecked.
        group = new ClickableLinearLayoutGroup();
        recommendCL = (ClickableLinearLayout) findViewById(R.id.tab_recommend);
        navigateCL = (ClickableLinearLayout) findViewById(R.id.tab_navigate);
        discoverCL = (ClickableLinearLayout) findViewById(R.id.tab_discover);
        mineCL = (ClickableLinearLayout) findViewById(R.id.tab_mine);

        group.addClickableLinearLayout(recommendCL);
        group.addClickableLinearLayout(navigateCL);
        group.addClickableLinearLayout(discoverCL);
        group.addClickableLinearLayout(mineCL);

        recommendCL.setOnCheckedChangeListener(this);
        navigateCL.setOnCheckedChangeListener(this);
        discoverCL.setOnCheckedChangeListener(this);
        mineCL.setOnCheckedChangeListener(this);
    }

    /**
     * For each tab, reuses the fragment already registered under its class-name tag or creates a
     * new one. A newly created fragment is only attached when addFragment runs.
     */
    private void initFragment() {
        if (fm.findFragmentByTag(RECOMMEND_FRAG_TAG) == null) {
            recommendFragment = new NewRecommendFragment();
        } else {
            recommendFragment = (NewRecommendFragment) fm.findFragmentByTag(RECOMMEND_FRAG_TAG);
        }
        if (fm.findFragmentByTag(DISCOVER_FRAG_TAG) == null) {
            discoverFragment = new DiscoverFragment();
        } else {
            discoverFragment = (DiscoverFragment) fm.findFragmentByTag(DISCOVER_FRAG_TAG);
        }
        if (fm.findFragmentByTag(NAVIGATE_FRAG_TAG) == null) {
            navigateFragment = new NavigateFragment();
        } else {
            navigateFragment = (NavigateFragment) fm.findFragmentByTag(NAVIGATE_FRAG_TAG);
        }
        if (fm.findFragmentByTag(MINE_FRAG_TAG) == null) {
            mineFragment = new MineFragment();
        } else {
            mineFragment = (MineFragment) fm.findFragmentByTag(MINE_FRAG_TAG);
        }
    }

    /**
     * 添加所有fragment
     */
    private void addFragment() {
        // All four fragments share fragment_group, and recommend is added last. Visibility is
        // fixed afterwards by onChecked, which hides every fragment except the selected one.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_group, discoverFragment, DISCOVER_FRAG_TAG)
                .add(R.id.fragment_group, navigateFragment, NAVIGATE_FRAG_TAG)
                .add(R.id.fragment_group, mineFragment, MINE_FRAG_TAG)
                .add(R.id.fragment_group, recommendFragment, RECOMMEND_FRAG_TAG).commit();
    }

    /**
     * 切换由onChecked处理，此处不做任何事
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }


    private void audioController() {
        audioFloatingButton = new AudioFloatingButton(this, findViewById(R.id.floating_action_button_rl), false, false);
    }


    /**
     * Posted after a login: the mine tab refreshes with the account, and the red-packet and
     * login-activity checks run again, now that a token may exist.
     */
    public void onEventMainThread(LoginAccountInfo loginAccountInfo) {
        LogUtil.i("检测到EventBus", loginAccountInfo.toString());
        mineFragment.refreshUI(loginAccountInfo);
        checkRedPacket();
        checkLoginActivity();
    }

    /**
     * Progress events can arrive before audioController has created the button at the end of
     * onCreate; those events are dropped.
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        if (audioFloatingButton == null) return;
        audioFloatingButton.setFProgress(audioEvent);

    }

    /**
     * For the back key, ApplicationUtil.canExit decides: if it returns false, the key is consumed
     * (true) and the activity stays. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是按了返回，则应该走APP退出处理
            if (ApplicationUtil.canExit(this)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Runs on every return to the screen. It applies a pending tab jump and checks the clipboard
     * text for an activation code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AgentStatistics.onResume(this);
        initShowFragment();
        JPushInterface.onResume(this);
        // ClipboardUtil.msg is a static field; its text is passed to getActivateCode, and an empty
        // result means no code was found.
        String mmss = ClipboardUtil.msg;
        LogUtil.i("dev_a", "mmmss==" + mmss);
        String code = DialogInputActivecode.getActivateCode(mmss);
        if (!code.equals("")) {
            // The static SHOWING flag is set right after show(), so later resumes skip the dialog
            // while it is still marked as showing.
            if (!DialogActiveTips.SHOWING) {
                LogUtil.i("dev_a", "MainActivity==onResume==222g==" + code);
                DialogActiveTips activeTips = new DialogActiveTips(mContext);
                activeTips.setActivateCode(code);
                activeTips.show();
                DialogActiveTips.SHOWING = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AgentStatistics.onPause(this);
        JPushInterface.onPause(this);
    }


    /**
     * Handles the overlay settings screen and results carrying a login account.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 23 and above this only logs when the overlay permission is now granted; nothing
        // else depends on it here.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    LogUtil.i("dev_a", "overlay==request==ok");
                }
            }
        }
        // Either result code may carry a serialized LoginAccountInfo under "info". When it is
        // present, the mine fragment refreshes directly, without going through EventBus.
        if (resultCode == 108 || resultCode == 1002) {
            if (data != null) {
                LoginAccountInfo info = (LoginAccountInfo) data.getSerializableExtra("info");
                if (info != null) {
                    mineFragment.refreshUI(info);
                }
            }
        }
    }


    /**
     * The EventBus unregister matches the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing all pending messages cancels a red-packet popup still waiting out its
        // three-minute delay, so no activity starts from a destroyed one.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Serves the three inflated guide pages from views. Each page object is the View itself.
     */
    class GuidePageAdapter extends PagerAdapter {

        /**
         * 获得当前界面数
         */
        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View as its key object, so identity comparison is
            // enough.
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            // Position 2 is the last of the three pages; its close button is found through the
            // container and gets the listener that dismisses the guide.
            if (position == 2) {
                TextView btn_close_guide = (TextView) container.findViewById(R.id.btn_close_guide);
                btn_close_guide.setOnClickListener(Button_OnClickListener);
            }
            return views.get(position);
        }

        /**
         * 移除一个给定位置的页面 适配器中，开发者将自行负责从容器中移除此View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

    }


    /**
     * 检测红包的状态
     */
    public void checkRedPacket() {
        // Runs only while SMaoApplication.isShowRedPacket is set, and only if a non-empty access
        // token exists; the token goes in the request body.
        if (SMaoApplication.isShowRedPacket) {
            String url = "http://api.tourguide.example/api/activity/code_red_pacet/info";
            String token = EncryptionManager.getAccessToken(mContext);
            if (token != null && !token.equals("")) {
                RedPacketRequest redPacketRequest = new RedPacketRequest(token);
                JsonAbsRequest<RedPacketResponse> jsonAbsRequest = new JsonAbsRequest<RedPacketResponse>(url, redPacketRequest) {
                };
                jsonAbsRequest.setHttpListener(new HttpListener<RedPacketResponse>() {
                    @Override
                    public void onSuccess(RedPacketResponse data, Response<RedPacketResponse> response) {
                        super.onSuccess(data, response);
                        redPacketrResult = data.getResult();
                        if (redPacketrResult != null) {
                            // A non-null result schedules message 100 after 3 * 60 * 1000 = 180000
                            // ms, and MyHandler then opens the red packet. A null result or a
                            // failed request schedules nothing.
                            mHandler.sendEmptyMessageDelayed(100, 3 * 60 * 1000);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<RedPacketResponse> response) {
                        super.onFailure(e, response);
                    }
                });
                LiteHttpUtils.getInstance().executeAsync(jsonAbsRequest);
            }
        }
    }

    /**
     * 检测主页活动
     */
    private void checkActivity() {
        // Gated by the same static isShowMainActivity flag as checkLoginActivity. Whichever
        // popup's image finishes loading first clears the flag, and the other one is then skipped.
        if (SMaoApplication.isShowMainActivity) {
            String path = "http://api.tourguide.example/api/activity/main_activity/info";
            JsonAbsRequest<MainActivityResponse> jsonAbsRequest = new JsonAbsRequest<MainActivityResponse>(path) {
            };
            jsonAbsRequest.setHttpListener(new HttpListener<MainActivityResponse>() {
                @Override
                public void onSuccess(MainActivityResponse data, Response<MainActivityResponse> response) {
                    super.onSuccess(data, response);
                    final MainActivityResponse.Result result = data.getResult();
                    if (result != null) {
                        LogUtil.i("dev_a", "IIIMAGEURL==" + result.getActivity_img_url());
                        ImageLoader.getInstance().loadImage(result.getActivity_img_url(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                // The flag is checked again after the image arrives because the
                                // other check may have opened its popup in the meantime.
                                if (loadedImage != null) {
                                    if (SMaoApplication.isShowMainActivity) {
                                        // The bitmap is cached under "activityImage" with a
                                        // lifetime of 60 * 60 * 24 = 86400 before
                                        // ActivityInfoActivity opens, and the activity receives
                                        // the result object as "data".
                                        ACache.get(mContext).put("activityImage", loadedImage, 60 * 60 * 24);
                                        Intent intent = new Intent(mContext, ActivityInfoActivity.class);
                                        intent.putExtra("data", result);
                                        startActivity(intent);
                                        SMaoApplication.isShowMainActivity = false;
                                    }
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

                    }
                }

                @Override
                public void onFailure(HttpException e, Response<MainActivityResponse> response) {
                    super.onFailure(e, response);
                }
            });
            LiteHttpUtils.getInstance().executeAsync(jsonAbsRequest);
        }
    }

    /**
     * Needs a non-empty access token and runs from the startup checks and after a login. Unlike
     * checkActivity, it does not test isShowMainActivity before sending the request.
     */
    private void checkLoginActivity() {
        String token = EncryptionManager.getAccessToken(mContext);
        if (token != null && !token.equals("")) {
            String path = "http://api.tourguide.example/api/activity/login_activity/info";
            CheckLoginActRequest checkLoginActRequest = new CheckLoginActRequest(token);
            JsonAbsRequest<CheckLoginActResponse> jsonAbsRequest = new JsonAbsRequest<CheckLoginActResponse>(path, checkLoginActRequest) {
            };
            jsonAbsRequest.setHttpListener(new HttpListener<CheckLoginActResponse>() {
                @Override
                public void onSuccess(CheckLoginActResponse checkLoginActResponse, Response<CheckLoginActResponse> response) {
                    super.onSuccess(checkLoginActResponse, response);
                    final CheckLoginActResponse.Result result = checkLoginActResponse.getResult();
                    if (result != null) {
                        ImageLoader.getInstance().loadImage(result.getActivity_image_url(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    // Shares isShowMainActivity with checkActivity, so only the
                                    // first popup to finish its image load opens. This image is
                                    // cached under "loginActivity".
                                    if (SMaoApplication.isShowMainActivity) {
                                        ACache.get(mContext).put("loginActivity", loadedImage, 60 * 60 * 24);
                                        Intent intent = new Intent(mContext, LoginActActivity.class);
                                        intent.putExtra("data", result);
                                        startActivity(intent);
                                        SMaoApplication.isShowMainActivity = false;
                                    }
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

                    }
                }

                @Override
                public void onFailure(HttpException e, Response<CheckLoginActResponse> response) {
                    super.onFailure(e, response);
                }
            });
            LiteHttpUtils.getInstance().executeAsync(jsonAbsRequest);
        }
    }

    /**
     * Reacts to message 100, which checkRedPacket posts with its three-minute delay. It reads the
     * result stored in redPacketrResult.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //等3分钟弹出红包
                    if (SMaoApplication.isShowRedPacket) {
                        Intent intent = new Intent(mContext, RedPacketActivity.class);
                        intent.putExtra("data", redPacketrResult);
                        startActivity(intent);
                        SMaoApplication.isShowRedPacket = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The ClickableLinearLayoutGroup calls this with the tab that became checked. The matching
     * fragment is shown and the other three hidden in one transaction, so exactly one tab's
     * content is visible.
     */
    @Override
    public void onChecked(ClickableLinearLayout view) {
        switch (view.getId()) {
            case R.id.tab_recommend:
                fm.beginTransaction().show(recommendFragment).hide(navigateFragment).hide(discoverFragment).hide(mineFragment).commit();
                break;
            case R.id.tab_navigate:
                fm.beginTransaction().show(navigateFragment).hide(recommendFragment).hide(discoverFragment).hide(mineFragment).commit();
                break;
            case R.id.tab_discover:
                fm.beginTransaction().show(discoverFragment).hide(navigateFragment).hide(recommendFragment).hide(mineFragment).commit();
                break;
            case R.id.tab_mine:
                fm.beginTransaction().show(mineFragment).hide(navigateFragment).hide(discoverFragment).hide(recommendFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnChecked(ClickableLinearLayout widget) {

    }

    /**
     * 跳转页面事件处理
     */
    private void initShowFragment() {
        // -1 means no pending jump. The tap goes through the tab's normal click handling, and the
        // field is reset so the jump happens only once.
        if (checkIndex > -1) {
            switch (checkIndex) {
                case 1:
                    findViewById(R.id.tab_recommend).performClick();
                    break;
                case 2:
                    findViewById(R.id.tab_navigate).performClick();
                    break;
                case 3:
                    findViewById(R.id.tab_discover).performClick();
                    break;
                case 4:
                    findViewById(R.id.tab_mine).performClick();
                    break;
                default:
                    findViewById(R.id.tab_mine).performClick();
                    break;
            }
            checkIndex = -1;
        }
    }

    /**
     * Empties the whole ACache store, including the cached popup images, and then starts
     * DownloadService with the action string set below.
     */
    private void clearData() {
        ACache.get(this).clear();
        Intent intent_ = new Intent(this, DownloadService.class);
        intent_.setAction("com.sanmao.tailandtong:action_delete_all");
        startService(intent_);
    }
}
