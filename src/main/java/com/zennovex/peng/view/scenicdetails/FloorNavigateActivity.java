/*
 * Shows one scenic area split into floors: the floor list, the floor intro broadcast point, the
 * parent scenic id, the price and the unlock flag all arrive as intent extras. The first floor
 * loads at start through ScenicDetailsManager, and each new wheel selection loads that floor. Each
 * successful load builds a tiled or plane map manager and refills the toolbar. Audio is started
 * through PlayManager, and EventBus events from playback, login and payment drive the play button,
 * the unlock flag and reloads. Locked content leads to a pay dialog, then an order page, or to the
 * login page first.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.CheckIsPayRequest;
import com.zennovex.peng.bean.request.CollectionRequest;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.CheckIsPayResponse;
import com.zennovex.peng.bean.response.FloorBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.DisplayImageOptionManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.manager.ScenicDetailsManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.navigate.ScenicSpotsActivity;
import com.zennovex.peng.view.shoppingcart.CountOrderActivity;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;
import com.zennovex.peng.widget.WheelView;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;
import com.zennovex.peng.widget.customdialog.ScenicDetailDialog;
import com.zennovex.peng.widget.customdialog.ShareDialog;
import com.zennovex.peng.widget.customdialog.WeixinPayDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives taps on locked map markers and the collect action of the share dialog through the
 * two listener interfaces it implements.
 */
public class FloorNavigateActivity extends AppCompatActivity implements View.OnClickListener, LockMarker.OnLockMarkerClickListener,
    ShareDialog.OnCollectClick {
    
    private DisplayMetrics metrics;
    /**
     * Detail of the floor shown now. It stays null until the first load succeeds, and onClick, the
     * progress dialog's dismiss handler and the playback handlers all test or read it.
     */
    protected ScenicDetailBean scenicDetailBean;
    protected TextView audioTitle;
    protected View allSpots, reset, spot, picloadingView, pb;
    protected CustomProgressDialog pd;
    // 景点介绍音频
    public static final String INTRO_AUDIO_URL = "intro_audio_url";
    /**
     * Map manager for the current floor. It is rebuilt on every successful load and stays null
     * until the first one, so audio events that arrive earlier are dropped.
     */
    private IPlaneNavigateManager iPlaneNavigateManager;
    protected ScenicDetailDialog dialog;
    protected ShareDialog shareDialog;
    /**
     * Scenic id of the whole area, as opposed to the per-floor ids in floorBeans. Audio selection,
     * the spot list, pay status and the cart entry all use it.
     */
    private int parentScenicId;
    private List<FloorBean> floorBeans;
    // 楼层介绍
    private BroadCastPointBean introBroadCastBean;
    private WheelView wheelView;
    private LinearLayout loadingLayout;
    private ScenicDetailsManager scenicManager;
    protected String currentVoiceLabel;
    /**
     * Wheel position of the loaded floor. It stays -1 when there is a single floor, because the
     * wheel is then hidden.
     */
    private int currentSelectIndex = -1;
    private WeixinPayDialog mWeixinPayDialog;
    protected AudioManagerRelativeLayout playBtn;
    protected TextView scenicTitle;
    protected ImageView flag;
    protected LinearLayout toolsBtns;
    protected View playTools;
    protected RelativeLayout mainContentWrapper;
    /**
     * Unlock state passed to the details manager before each load. It is set from the intent, a
     * pay-status check or a payment event.
     */
    private Boolean isUnLock;
    private String mPrice, parentName, parentPic;
    private Context mContext;
    /**
     * Toolbar views added for point-of-interest types, kept so the next fillUI can remove exactly
     * these before adding new ones.
     */
    private List<View> poiTypeViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ((SMaoApplication) getApplicationContext()).addActivity(this);
        Intent intent = getIntent();
        floorBeans = (List<FloorBean>) intent.getSerializableExtra("floor_beans");
        introBroadCastBean = (BroadCastPointBean) intent.getSerializableExtra(INTRO_AUDIO_URL);
        parentScenicId = intent.getIntExtra("scenic_id", 0);
        mPrice = intent.getStringExtra("price");
        isUnLock = intent.getBooleanExtra("isUnLock", false);
        parentName = intent.getStringExtra("parentName");
        parentPic = intent.getStringExtra("parentPic");
        // All extras are read before the layout is set, because initViews uses floorBeans and
        // introBroadCastBean right away.
        setContentView(R.layout.activity_floor_navigate);

        // initViews can already start the intro audio, and it runs before the first floor's id is
        // checked below.
        initViews();
        setListeners();
        // A zero scenic id on the first floor means there is nothing to load, so the activity
        // shows a toast and closes without registering for events.
        if (floorBeans.get(0).getScenic_id() == 0) {
            ToastUtil.showShortToast(this, R.string.scenic_details_no_data);
            finish();
        } else {
            // Stored voice preference for the parent area.
            currentVoiceLabel = SPUtil.getUserPreferenceVoice(this, parentScenicId);
            metrics = ScreenUtil.getDisplayMetrics(this);
            initData();
            EventBus.getDefault().register(this);
            Log.i("ycc", "fllllooo---oncreate===---==");
        }

    }

    /**
     * 加載數據
     */
    private void initData() {
        // The manager and its listener are created only once; later calls only refresh the unlock
        // flag, so a reload after payment or login uses the new state.
        if (scenicManager == null) {
            scenicManager = new ScenicDetailsManager(this, isUnLock);
            scenicManager.setOnLoadScenicDetailDataListener(new ScenicDetailsManager.OnLoadScenicDetailDataListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(ScenicDetailResponseBean scenicDetailResponseBean) {
                    // Dismissing the dialog triggers its dismiss handler, which finishes the
                    // activity if no floor has loaded yet. So a failed first load after a pay
                    // check ends the screen, while a failed reload keeps the previous floor.
                    hideProgressDialog();
                    if (scenicDetailResponseBean == null || scenicDetailResponseBean.getResult() == null
                        || scenicDetailResponseBean.getResult().getScenic() == null) {
                        ToastUtil.showShortToast(mContext, R.string.load_data_error);
                    } else {
                        scenicDetailBean = scenicDetailResponseBean.getResult().getScenic();
                        // The field is set before loadSuccess because the map managers and fillUI
                        // both read it.
                        loadSuccess();
                    }
                }
            });
        } else {
            scenicManager.setUnLock(isUnLock);
        }
        // Every initData call loads the first floor, whatever the wheel shows.
        loadData(floorBeans.get(0).getScenic_id());
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("ycc", "dddsss--23222aaa--33");
        if (iPlaneNavigateManager != null) {
            // Lets the current map manager release its images; a manager replaced by an earlier
            // reload is not recycled here.
            iPlaneNavigateManager.recycleiv();
        }
        EventBus.getDefault().unregister(this);
        ((SMaoApplication) getApplicationContext()).removeActivity(this);
        super.onDestroy();
    }

    /**
     * 填充ui
     */
    private void fillUI() {

        // Refills floor-specific UI after each load. It must run after the map manager exists,
        // because the buttons it wires call cutSpots on it.
        scenicTitle.setText(scenicDetailBean.getName());
        // Removes the previous floor's type buttons so reloading does not pile them up.
        for (View poiView : poiTypeViews) {
            toolsBtns.removeView(poiView);
        }
        poiTypeViews.clear();
        // With no point types the flag button that opens the toolbar is hidden.
        if (scenicDetailBean.getMarkers().getPois().size() < 1) {
            flag.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (MarkersBean.ScenicPoint scenicPoint : scenicDetailBean.getMarkers().getPois()) {
                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_poi_type_item, null);
                TextView text = (TextView) ll.findViewById(R.id.tv_marker_type_text);
                ImageView icon = (ImageView) ll.findViewById(R.id.iv_marker_type_icon);
                ImageLoader.getInstance().displayImage(scenicPoint.getIcon_url(), icon, DisplayImageOptionManager
                        .getRectangleImageOptions());
                text.setText(scenicPoint.getName());
                // The point type is kept in the view tag and passed to cutSpots on click.
                ll.setTag(scenicPoint.getType());
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cutSpots((Integer) v.getTag());
                    }
                });
                // Inserts before the last child, so that child stays at the end of the toolbar.
                // For example, with 3 children the first new button goes in at index 2 and the
                // next at index 3.
                toolsBtns.addView(ll, toolsBtns.getChildCount() - 1);
                poiTypeViews.add(ll);
            }
        }
        // The tags -2 for all spots and -1 for scenic spots are the filter codes cutSpots hands to
        // the map manager. This listener replaces the activity-wide one set in setListeners.
        allSpots.setTag(-2);
        allSpots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutSpots((Integer) allSpots.getTag());
            }
        });
        spot.setTag(-1);
        spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutSpots((Integer) spot.getTag());
            }
        });
        // 初始化播放器
        if (AudioService.mMediaPlayer == null) {
            playBtn.endPlay();
            audioTitle.setText("");
        } else {
            // Resets the button only when the player holds audio from a different scenic id and
            // that audio is not the floor intro. With no intro point this block leaves the button
            // as it is.
            if (introBroadCastBean != null && AudioService.mMediaPlayer.getScenic_id() != scenicDetailBean.getId()) {
                // 播放的不是此次服务
                if (AudioService.mMediaPlayer.getBroadcastId() != introBroadCastBean.getId()) {
                    playBtn.endPlay();
                    audioTitle.setText("");
                }
            }
        }
    }

    private void initViews() {
        scenicTitle = (TextView) findViewById(R.id.tv_scenic_title);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_default);
        mainContentWrapper = (RelativeLayout) findViewById(R.id.rl_main_content_wrapper);
        flag = (ImageView) findViewById(R.id.iv_flag);
        playBtn = (AudioManagerRelativeLayout) findViewById(R.id.iv_play_green);
        audioTitle = (TextView) findViewById(R.id.tv_audio_title);
        pb = findViewById(R.id.pb_location);
        allSpots = findViewById(R.id.ll_all_spots);
        reset = findViewById(R.id.iv_reset);
        toolsBtns = (LinearLayout) findViewById(R.id.ll_tools_btns);
        playTools = findViewById(R.id.ll_play_tools);
        spot = findViewById(R.id.ll_scenic_spot);
        picloadingView = findViewById(R.id.ll_loading_default);
        wheelView = (WheelView) findViewById(R.id.wheelView);

        // The wheel lists floor names in floorBeans order, so a wheel index can be used directly
        // as a floorBeans index.
        if (floorBeans != null && floorBeans.size() > 1) {
            ArrayList<String> floors = new ArrayList<>();
            for (FloorBean floorBean : floorBeans) {
                floors.add(floorBean.getName());
            }
            wheelView.setData(floors);
            wheelView.setDefault(0);
            currentSelectIndex = 0;
        }else{
            // A single floor (or no list) hides the wheel.
            findViewById(R.id.wv_wrapper).setVisibility(View.GONE);
        }
        // 初始化播放器
        if (AudioService.mMediaPlayer == null) {
            // With no player yet, the floor intro starts playing as soon as the screen opens.
            if (introBroadCastBean != null) {
                play(introBroadCastBean);
            }
        } else {
            // 播放

            if (introBroadCastBean != null) {
                // 查看 此broad是否相同
                if (AudioService.mMediaPlayer.getBroadcastId() == introBroadCastBean.getId()) {// 同一个此broad
                    // 判断状态
                    if (AudioService.mMediaPlayer.isPlaying()) {// 播放中
                        playBtn.initPlaying(introBroadCastBean.getIcon_url());
                    } else { // 播放暂停中
                        playBtn.initPause(introBroadCastBean.getIcon_url(),
                            AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    }
                    // 显示title
                    audioTitle.setText(introBroadCastBean.getName());
                } else {
                    // The player holds other audio, so the floor intro replaces it.
                    play(introBroadCastBean);
                }
            } 
        }
    }

    private void setListeners() {
        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_list).setOnClickListener(this);
        flag.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        allSpots.setOnClickListener(this);
        reset.setOnClickListener(this);
        playTools.setOnClickListener(this);
        findViewById(R.id.iv_cancel_tips).setOnClickListener(this);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                LogUtil.i("henry1", "滚轮选中" + id);
                LogUtil.i("ycc", "wwwhheell--000");
                // Reloads only on a real change of floor; landing on the same index again does
                // nothing.
                if (currentSelectIndex != id) {
                    LogUtil.i("ycc", "wwwhheell--111");
                    currentSelectIndex = id;
                    // The unlock flag is refreshed before loading, because a pay check or payment
                    // may have changed it since the last load.
                    scenicManager.setUnLock(isUnLock);
                    loadData(floorBeans.get(id).getScenic_id());
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back works even before data arrives; every other button needs a loaded floor and shows a
        // toast otherwise.
        if (v.getId() == R.id.iv_actionbar_back) {
            finish();
        } else {
            if (scenicDetailBean == null) {
                ToastUtil.showShortToast(this, R.string.scenic_details_no_data);
            } else {
                switch (v.getId()) {
                    case R.id.ll_play_tools:
                        onClickPlayTools();
                        break;
                    case R.id.iv_play_green:
                        onClickSpotAudioBtn();
                        break;
                    case R.id.iv_reset:
                        // Reset hides the toolbar and brings back the flag button; the flag case
                        // does the opposite.
                        toolsBtns.setVisibility(View.GONE);
                        flag.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_flag:
                        flag.setVisibility(View.GONE);
                        toolsBtns.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_actionbar_list:
                        startScenicSpotsList();
                        break;
                    case R.id.iv_cancel_tips:
                        findViewById(R.id.ll_tips).setVisibility(View.GONE);
                        break;

                    case R.id.ll_more:// 詳情
                        // The details dialog is built on first use and reused after that.
                        if (dialog == null) {
                            dialog = new ScenicDetailDialog(this, scenicDetailBean.getId(), scenicDetailBean);
                        }
                        dialog.show();
                        break;
                }
            }
        }
    }

    private void onClickSpotAudioBtn() {

        // 判断是否有小地图
        if (iPlaneNavigateManager.getSelectedSpot() != null) {
            if (iPlaneNavigateManager.getSelectedSpot().getBroadcast_points().size() > 0) {
                play((BroadCastPointBean) iPlaneNavigateManager.getSelectedSpot().getBroadcast_points().get(0));
            } else {
                play(null);
            }
        } else {
            // 未选择景点 播放总景点介绍或默认景点介绍
            if (introBroadCastBean != null) {
                // The intro audio is chosen by the parent area id, while play() chooses by the
                // point's own scenic id.
                AudioBean audioBean = AudioUtil.getAudioBean(this, introBroadCastBean.getAudios(), parentScenicId);
                if (audioBean == null) {
                    ToastUtil.showShortToast(this, R.string.no_broadcast_data);
                    return;
                }
                // The spot and scenic ids are strings parsed with Integer.parseInt, which throws
                // NumberFormatException if they are not numeric.
                PlayManager.play(this, audioBean.getAudio_id(), introBroadCastBean.getName(), introBroadCastBean.getIntro(),
                    introBroadCastBean.getIcon_url(), audioBean.getAudio_url(), introBroadCastBean.getId(),
                    Integer.parseInt(introBroadCastBean.getScenic_spot_id()),
                    Integer.parseInt(introBroadCastBean.getScenic_id()), 2);
            } else {// 景点介绍 取第一个景点
                // Without an intro, the first spot's first point is used. If there are no spots or
                // that spot has no points, nothing happens and no toast is shown.
                List<ScenicSpotsBean> scenicSpotsBeans = scenicDetailBean.getMarkers().getSpots();
                if (scenicSpotsBeans.size() > 0 && scenicSpotsBeans.get(0).getBroadcast_points().size() > 0) {
                    play((BroadCastPointBean) scenicSpotsBeans.get(0).getBroadcast_points().get(0));
                }
            }

        }

    }

    /**
     * Common path for starting one broadcast point. A null point or a missing matching audio entry
     * only shows a toast. The outcome reaches this screen later as AudioEvents through the
     * EventBus handler below.
     */
    private void play(BroadCastPointBean poi) {
        if (poi == null) {
            ToastUtil.showShortToast(this, R.string.no_broadcast_data);
            return;
        }

        // AudioUtil picks the audio entry from the point's list for its scenic id; a null result
        // means none fits.
        AudioBean audioBean = AudioUtil.getAudioBean(this, poi.getAudios(), Integer.parseInt(poi.getScenic_id()));
        if (audioBean == null) {
            ToastUtil.showShortToast(this, R.string.no_broadcast_data);
        } else {
            PlayManager.play(this, audioBean.getAudio_id(), poi.getName(), poi.getIntro(),
                poi.getIcon_url(), audioBean.getAudio_url(), poi.getId(), Integer.parseInt(poi.getScenic_spot_id()),
                Integer.parseInt(poi.getScenic_id()), 2);
        }
    }

    private void startScenicSpotsList() {
        // 景点详情列表页面

        List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
        // With no spots the list page is not opened and a toast is shown instead.
        if (spots == null || spots.size() <= 0) {
            Toast.makeText(this, getResources().getString(R.string.scenic_detail_no_spot), Toast.LENGTH_SHORT).show();
        } else {
            List<BroadCastPointBean> broadCastPoints = new ArrayList<BroadCastPointBean>();
            if (introBroadCastBean != null) {
                broadCastPoints.add(introBroadCastBean);
            }
            for (ScenicSpotsBean spotsBean : spots) {// 遍历 获取broascast
                broadCastPoints.addAll(spotsBean.getBroadcast_points());
            }
            Intent intent = new Intent(this, ScenicSpotsActivity.class);
            intent.putExtra("scenicDetail", scenicDetailBean);
            intent.putExtra("titleName", scenicDetailBean.getName());
            intent.putExtra("parentId", parentScenicId);
            // Request code 333 matches the SpotPlayActivity launch; onActivityResult checks only
            // the result code, so either child can request the pay dialog.
            startActivityForResult(intent, 333);
        }
    }

    @Override
    public void clickCollect() {
        // 请求网络，收藏景区
        CollectionRequest requestBean = new CollectionRequest();
        // Collects the floor now loaded, by its own detail id, with type 1.
        requestBean.setFavId(scenicDetailBean.getId());
        requestBean.setType(1);

        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>("http://api.example/add_favorite/v2?") {
        };
        // Sent as an asynchronous POST with a JSON body. Success shows one toast, and failure or
        // cancel show the same failure toast.
        request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onSuccess(baseResponseBean, response);
                Toast.makeText(mContext, getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                Toast.makeText(mContext, getString(R.string.collect_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onCancel(baseResponseBean, response);
                Toast.makeText(mContext, getString(R.string.collect_failed), Toast.LENGTH_SHORT).show();
            }
        });
        request.setHttpBody(new JsonBody(requestBean));
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * The dialog is created once and reused. Back can cancel it but a touch outside cannot, and
     * cancelling also runs the dismiss handler.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new CustomProgressDialog(this);
            pd.setContentText(getResources().getString(R.string.loading));
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismissal with no floor ever loaded closes the activity, so the user is
                    // never left on an empty map.
                    if (scenicDetailBean == null) {
                        finish();
                    }
                }
            });
        }
        pd.show();
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * 加載景區數據
     */
    private void loadData(int scenicId) {
        // 加載數據
        scenicManager.loadScenicDataAsync(scenicId, parentScenicId);

    }

    /**
     * 切換景點
     */
    protected void cutSpots(int type) {
        // Filters the map by the code from the tapped button: a point type, -1 or -2.
        iPlaneNavigateManager.cutSpots(type);
    }

    /**
     * Returns true for an empty spot list as well. For example, a floor with no spots counts as
     * all locked, so the play tools open the pay dialog.
     */
    protected boolean isAllLocked() {
        for (ScenicSpotsBean spot : scenicDetailBean.getMarkers().getSpots()) {
            if (!spot.isLocked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 播放
     */
    private void onClickPlayTools() {
        // When every spot is locked the player page is not opened and the user is offered payment
        // instead.
        if (isAllLocked()) {
            showWeixinPay();
        } else {

            Intent intentSpotPlay = new Intent(this, SpotPlayActivity.class);
            intentSpotPlay.putExtra("parentId", parentScenicId);
            intentSpotPlay.putExtra("isUnLock", isUnLock);
            // Only a spot selected on the map adds the spotId extra; the fallback to the first
            // spot below does not.
            ScenicSpotsBean spotsBean = iPlaneNavigateManager.getSelectedSpot();
            if (spotsBean != null) {
                intentSpotPlay.putExtra("spotId", spotsBean.getId());
                LogUtil.i("播报点的id", "" + spotsBean.getId());
            } else {
                List<ScenicSpotsBean> spotsBeans = scenicDetailBean.getMarkers().getSpots();
                if (spotsBeans != null && spotsBeans.size() >= 1) {
                    spotsBean = spotsBeans.get(0);
                } else {
                    return;
                }
            }
            BroadCastPointBean broadCastPointBean = null;

            // The spot's first broadcast point is preferred. The floor intro is used only when the
            // player already holds that intro.
            if (spotsBean.getBroadcast_points().size() > 0) {
                broadCastPointBean = spotsBean.getBroadcast_points().get(0);
            } else if (AudioService.mMediaPlayer != null && introBroadCastBean != null
                    && AudioService.mMediaPlayer.getBroadcastId() == introBroadCastBean.getId()) {
                // 当前播放的楼层
                broadCastPointBean = introBroadCastBean;
            }
            if (broadCastPointBean != null) {
                // Takes the first audio entry directly instead of using AudioUtil's choice, and
                // uses the floor's detail id as the scenic id.
                ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadCastPointBean.getAudios().get(0).getAudio_id(),
                    broadCastPointBean.getName(), broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(),
                    broadCastPointBean.getAudios().get(0).getAudio_url(), broadCastPointBean.getId(), spotsBean.getId(),
                    scenicDetailBean.getId(), 2);
                intentSpotPlay.putExtra("audioData", explainAudioBean);
                if (introBroadCastBean != null) {
                    intentSpotPlay.putExtra("floorIntro", introBroadCastBean);
                }
                startActivityForResult(intentSpotPlay, 333);
            } else {
                ToastUtil.showShortToast(this, R.string.no_broadcast_data);
            }
        }

    }

    /**
     * 弹出微支付框
     */
    protected void showWeixinPay() {
        if (EncryptionManager.isLogin()) {
            // A new dialog is built on each call with the price known now, which a pay-status
            // check may have just updated.
            mWeixinPayDialog = new WeixinPayDialog(this, mPrice, new WeixinPayDialog.OnEnterPayListener() {
                @Override
                public void onEnterPay() {
                    mWeixinPayDialog.dismiss();
                    //确认支付,跳转至订单确认页面
                    CartBean bean = new CartBean(parentScenicId + "", parentName, scenicDetailBean.getCity().getName(), scenicDetailBean
                            .getCountry().getName(), parentPic, mPrice);
                    Intent intent = new Intent(mContext, CountOrderActivity.class);
                    ArrayList<CartBean> list = new ArrayList();
                    list.add(bean);
                    intent.putExtra("data", list);
                    startActivity(intent);
                }
            });
            mWeixinPayDialog.show();
        } else {
            // Logged-out users go to login first. The LoginAccountInfo event then triggers
            // checkIsPay, which reloads with the real unlock state.
            ToastUtil.showShortToast(mContext, R.string.login_pay);
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 334 from a child page asks for the pay dialog here.
        if (resultCode == 334) {
            showWeixinPay();
        }
    }

    private void loadSuccess() {
        // Clears the previous floor's map views and puts the loading layout back as the first
        // child before the new manager attaches.
        mainContentWrapper.removeAllViews();
        mainContentWrapper.addView(loadingLayout);
        // A non-empty titles list selects the tiled map manager; otherwise the plane image manager
        // is used. Each type needs its own attach and start calls, hence the casts.
        if (scenicDetailBean.getTitles() != null && scenicDetailBean.getTitles().size() > 0) {
            iPlaneNavigateManager = new TileNavigateManager(this, scenicDetailBean, this, isUnLock);
            iPlaneNavigateManager.setParentId(parentScenicId);
            ((TileNavigateManager) iPlaneNavigateManager).attachToParent(mainContentWrapper);
            ((TileNavigateManager) iPlaneNavigateManager).init();
        } else {
            iPlaneNavigateManager = new PlaneNavigateManager(this, scenicDetailBean, this, isUnLock);
            iPlaneNavigateManager.setParentId(parentScenicId);
            ((PlaneNavigateManager) iPlaneNavigateManager).attachPlane(mainContentWrapper, null);
            ((PlaneNavigateManager) iPlaneNavigateManager).showPlane();
        }
        // fillUI runs last, after iPlaneNavigateManager is assigned, because the buttons it wires
        // call cutSpots on it.
        fillUI();
    }

    /**
     * Posted after a login; the pay status is checked again for this area.
     */
    public void onEventMainThread(LoginAccountInfo info) {
        if (info != null) {
            //已登录
            checkIsPay();
        }
    }

    public void onEventMainThread(IsWeixinPay bean) {
        // A completed payment unlocks the area and reloads the first floor with the new flag.
        if (bean != null && bean.getPay()) {
            //支付完成
            isUnLock = bean.getPay();
            scenicManager.setUnLock(isUnLock);
            loadData(floorBeans.get(0).getScenic_id());
        }
    }

    // 播放音频
    public void onEventMainThread(AudioEvent audioEvent) {
        // Events of type 3 are not handled on this screen.
        if (audioEvent.getType() == 3) {
            return;
        }
        if (introBroadCastBean != null) {
            // When an intro exists, an event is ignored only if its broadcast id is not the
            // intro's and its scenic id is not this floor's. If a floor event arrives before the
            // first load, scenicDetailBean is still null.
            if (audioEvent.getBroadCastId() != introBroadCastBean.getId() && audioEvent.getScenicId() != scenicDetailBean.getId()) {
                // 当前播放事件与本页面不是同一个景区时 不处理
                return;
            }
        }
        if (iPlaneNavigateManager == null) {
            return;
        }

        if (iPlaneNavigateManager != null) {
            // The map manager sees the event first, so its markers update before the play button.
            iPlaneNavigateManager.handleEvent(audioEvent);
        }
        // Finds the point whose name and icon the button shows. The selected spot's first point is
        // the default, the intro wins when the event's id matches it, and otherwise every spot's
        // points are searched, where the last match wins.
        ScenicSpotsBean spotsBean = iPlaneNavigateManager.getSelectedSpot();
        BroadCastPointBean broadCastPoint = null;
        if (spotsBean != null) {
            broadCastPoint = spotsBean.getBroadcast_points().get(0);
        }
        if (introBroadCastBean != null) {
            if (audioEvent.getBroadCastId() == introBroadCastBean.getId()) {
                broadCastPoint = introBroadCastBean;
            }
        }
        if (broadCastPoint == null) {
            for (ScenicSpotsBean spotBean : scenicDetailBean.getMarkers().getSpots()) {
                for (BroadCastPointBean point : spotBean.getBroadcast_points()) {
                    if (point.getId() == audioEvent.getBroadCastId()) {
                        broadCastPoint = point;
                    }
                }
            }
        }
        int code = audioEvent.getCode();
        if (code == AudioEvent.READY_PLAY) {// 准备播放
            // Each code below updates the button from the player's live duration and position.
            // Pause keeps the title, and end clears it.
            playBtn.readyToPlay(broadCastPoint.getIcon_url());
            audioTitle.setText(broadCastPoint.getName());
        } else if (code == AudioEvent.NEW_PLAY) {// 开始播放
            playBtn.newPlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            audioTitle.setText(broadCastPoint.getName());
        } else if (code == AudioEvent.REPLAY) {// 重新播放
            playBtn.rePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            audioTitle.setText(broadCastPoint.getName());
        } else if (code == AudioEvent.PAUSE_PLAY) {// 停止播放
            playBtn.pausePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
        } else if (code == AudioEvent.END_PLAY) {// 销毁音频
            playBtn.endPlay();
            audioTitle.setText("");
        } else if (code == AudioEvent.PLAYING) {// 正在播放
            audioTitle.setText(broadCastPoint.getName());
            int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
            int duration = AudioService.mMediaPlayer.getDuration();
            // An inactive button is first set to playing with the event's image; after that, only
            // progress is updated.
            if (!playBtn.isActive()) {
                playBtn.initPlaying(audioEvent.getImage_url());
            } else {
                playBtn.playing(duration, currentPosition);
            }
        }
    }

    /**
     * Asks the server whether the parent area is paid for, using the stored access token, with the
     * progress dialog shown. The dialog is hidden later by the load's onFinish or by onFailure.
     */
    protected void checkIsPay() {
        showProgressDialog();
        String url = "http://api.example/api/scenic/" + parentScenicId + "/pay_status/v2";
        CheckIsPayRequest bean = new CheckIsPayRequest(EncryptionManager.getAccessToken(mContext));
        JsonAbsRequest<CheckIsPayResponse> request = new JsonAbsRequest<CheckIsPayResponse>(url, bean) {
        };
        request.setHttpListener(new HttpListener<CheckIsPayResponse>() {
            @Override
            public void onSuccess(CheckIsPayResponse checkIsPayResponse,
                                  Response<CheckIsPayResponse> response) {
                super.onSuccess(checkIsPayResponse, response);
                CheckIsPayResponse.Result result = checkIsPayResponse.getResult();
                if (result != null) {
                    // The area stays locked only when the status is not 1 and the price is not the
                    // string "0". For example, status 0 with price "0" counts as unlocked, and
                    // status 0 with price "10" stays locked and stores "10" for the pay dialog.
                    if (result.getPay_status() != 1 && !result.getPrice().equals("0")) {
                        // 该景区没有解锁过
                        isUnLock = false;
                        mPrice = result.getPrice();
                    } else {
                        // 该景区已解锁
                        isUnLock = true;
                        mPrice = result.getPrice();
                    }
                    scenicManager.setUnLock(isUnLock);
                    // The first floor is reloaded with the new unlock flag, whatever the wheel
                    // shows.
                    loadData(floorBeans.get(0).getScenic_id());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<CheckIsPayResponse> response) {
                super.onFailure(e, response);
                // Hiding the dialog finishes the activity if no floor has loaded yet, through the
                // dismiss handler.
                hideProgressDialog();
                ToastUtil.showShortToast(mContext, R.string.load_data_error);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * 解锁
     */
    @Override
    public void onLockMarkerClick() {
        // A tap on a locked marker goes to the same payment or login flow as the play tools.
        showWeixinPay();
    }
}
