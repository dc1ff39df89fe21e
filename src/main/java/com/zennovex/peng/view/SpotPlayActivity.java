/*
 * Shows one scenic area's audio guide: a horizontal strip of broadcast points, a photo pager for
 * the selected point, its intro text, a progress bar and the player widget. Audio itself runs in
 * AudioService, so the screen starts playback by sending it an intent and follows playback through
 * AudioEvent messages from EventBus, reading position and duration from the service's static
 * player. Startup goes views, then listeners, then an optional pay-status request, then the scenic
 * detail load, whose callback builds broadCastPointBeans and calls fillUI. mPosition indexes that
 * list and is shared by the strip, the pager contents and play().
 */
package com.zennovex.peng.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.request.CheckIsPayRequest;
import com.zennovex.peng.bean.request.CollectionRequest;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.CheckIsPayResponse;
import com.zennovex.peng.bean.response.PicBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.ScenicDetailsManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.DateUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PhotoDetailActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;
import com.zennovex.peng.widget.CircleIndicatorViewPager;
import com.zennovex.peng.widget.ImageCheckBox;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;
import com.zennovex.peng.widget.customdialog.ShareDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 景点播放界面
 */
public class SpotPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ShareDialog.OnCollectClick {

    private AudioManagerRelativeLayout player;
    private TextView spotName;
    private ImageCheckBox disController;
    private RecyclerView recyclerView;
    private CircleIndicatorViewPager viewPager;
    private SpotPageAdapter spotPageadapter;
    private List<PicBean> pics = new ArrayList<>();
    private List<BroadCastPointBean> broadCastPointBeans = new ArrayList<BroadCastPointBean>();
    private ScrollAdapter scrollAdapter;
    private SeekBar mSeekBar;
    private TextView mIntroTv, mProgressTv;
    private Context mContext;
    /**
     * Index into broadCastPointBeans of the selected entry; play() also reads it to decide the
     * audio type, so it must be updated before play() is called.
     */
    private int mPosition = 0;
    /**
     * True while the user holds the seek bar, so PLAYING events do not move the thumb under the
     * finger.
     */
    private boolean isDrag = false;
    /**
     * Set once the scenic's own intro entry has been inserted at index 0, which makes index 0 play
     * with type 1.
     */
    private boolean haveIntro = false;
    /**
     * Intent flag: when the service is already playing a different broadcast, fillUI switches to
     * this one only if this is true.
     */
    private boolean is_play = false;

    private ScenicDetailsManager scenicDetailsManager;
    private int scenicId;
    private ScenicDetailBean scenic;
    /**
     * Starts from the "isUnLock" extra and may be replaced by the pay-status reply before the
     * detail data is loaded.
     */
    private Boolean isUnLock;
    /**
     * When non-zero, the detail load uses the two-argument overload that also takes this id.
     */
    private int parentId;

    /**
     * Audio this screen was opened for; its broadcast id picks the initial mPosition and its
     * scenic id filters incoming audio events.
     */
    private ExplainAudioBean explainAudioBean;
    private MainImageLoader imageLoader;
    /**
     * First-use hint overlay, shown only until the SPUtil flag for this screen has been saved.
     */
    private ImageView mMarkIv;
    //分享
    private ShareDialog shareDialog;
    /**
     * Optional "floorIntro" extra; it is inserted into the list and its broadcast id is also
     * accepted by the event filter even though its scenic id may differ.
     */
    private BroadCastPointBean specialBroadCastBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("ycc", "sspppp--oncreate");
        imageLoader = new MainImageLoader(this, getClass().getName());
        setContentView(R.layout.activity_spot_play);
        explainAudioBean = (ExplainAudioBean) getIntent().getSerializableExtra("audioData");
        // 地图上选中的景点（"spotId"）不是传来的讲解所属的景点时，它是正在播放的那个景点：打开正在播放的讲解
        int spotId = getIntent().getIntExtra("spotId", 0);
        // The last played audio is stored as JSON; Gson gives null when nothing was saved, which
        // the check below handles.
        ExplainAudioBean last = new Gson().fromJson(SPUtil.getAppInformationLastPlayed(this), ExplainAudioBean.class);
        if (spotId != 0 && (explainAudioBean == null || explainAudioBean.getSpotId() != spotId) && last != null && last.getSpotId() == spotId) {
            explainAudioBean = last;
        }
        // From here on explainAudioBean is dereferenced directly, so one of the two sources must
        // have supplied it.
        scenicId = explainAudioBean.getScenicId();
        isUnLock = getIntent().getBooleanExtra("isUnLock", false);
        parentId = getIntent().getIntExtra("parentId", 0);
        is_play = getIntent().getBooleanExtra("is_play", false);

        // initViews must run first: it sets mContext, used by checkIsPay's connectivity check, and
        // creates the adapter and views that setListeners attaches to.
        initViews();
        setListeners();
        if (!isUnLock) {//如果没购买判断是否已购买
            LogUtil.i("ycc", "yccsppot==AAA");
            // Data loading is deferred until the pay status is known, because ScenicDetailsManager
            // is built with the unlock flag.
            checkIsPay();
        } else {
            LogUtil.i("ycc", "yccsppot==BBB");
            initData();
        }

        // Registered after the views exist, since onEventMainThread writes to the player widget
        // and seek bar.
        EventBus.getDefault().register(this);
    }


    /**
     * Builds the manager with the current unlock flag, installs the load callback and starts the
     * load; each call creates a fresh manager.
     */
    private void initData() {
        scenicDetailsManager = new ScenicDetailsManager(SpotPlayActivity.this, isUnLock);
        scenicDetailsManager.setOnLoadScenicDetailDataListener(new ScenicDetailsManager.OnLoadScenicDetailDataListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish(ScenicDetailResponseBean scenicDetailResponseBean) {
                // onDestroy nulls both fields, so this check stops a callback that arrives after
                // the screen is gone.
                if (pd == null || broadCastPointBeans == null) {
                    return;
                }
                pd.dismiss();
                if (scenicDetailResponseBean == null || scenicDetailResponseBean.getResult() == null || scenicDetailResponseBean.getResult().getScenic() == null) {
                    ToastUtil.showShortToast(SpotPlayActivity.this, R.string.load_data_error);
                    return;
                }
                // The scenic intro entry is added only when the scenic has pictures; it is a
                // synthetic point that reuses the scenic id for its own, spot and scenic ids and
                // is never locked.
                BroadCastPointBean broadCastPointBean = new BroadCastPointBean();
                scenic = scenicDetailResponseBean.getResult().getScenic();
                if (scenic.getPics() != null && scenic.getPics().size() > 0) {
                    broadCastPointBean.setPics(scenic.getPics());
                    broadCastPointBean.setPic_url(scenic.getIntro_pic_id());
                    broadCastPointBean.setIcon_url(scenic.getIntro_pic_id());
                    broadCastPointBean.setAudios(scenic.getAudios());
                    broadCastPointBean.setIntro(scenic.getIntro());
                    broadCastPointBean.setIsLock(false);
                    broadCastPointBean.setName(scenic.getName() + "简介");
                    broadCastPointBean.setId(scenic.getId());
                    broadCastPointBean.setScenic_spot_id(scenic.getId() + "");
                    broadCastPointBean.setScenic_id(scenic.getId() + "");
                    broadCastPointBeans.add(broadCastPointBean);
                    haveIntro = true;
                }
                // Order of the list: scenic intro (if any), the floor intro extra (if any), then
                // every spot's broadcast points in server order.
                specialBroadCastBean = (BroadCastPointBean) getIntent().getSerializableExtra("floorIntro");
                if (specialBroadCastBean != null) {
                    broadCastPointBeans.add(specialBroadCastBean);
                }
                List<ScenicSpotsBean> spots = scenicDetailResponseBean.getResult().getScenic().getMarkers().getSpots();
                for (ScenicSpotsBean spot : spots) {
                    for (BroadCastPointBean broadCastPointBeanb : spot.getBroadcast_points()) {
                        broadCastPointBeans.add(broadCastPointBeanb);
                        LogUtil.i("ycc", "spotidddd=22=" + broadCastPointBeanb.getId());

                        // If several points share the broadcast id, the last one wins; when none
                        // match, mPosition stays at its previous value, 0 on first load.
                        if (broadCastPointBeanb.getId() == explainAudioBean.getBroadcastId()) {
                            mPosition = broadCastPointBeans.indexOf(broadCastPointBeanb);
                        }
                    }
                }
                fillUI();

            }
        });
        loadData();
    }

    /**
     * Asks the server whether this scenic is paid for, then always continues with initData when a
     * result arrives; when offline it skips the request and loads with isUnLock still false.
     */
    protected void checkIsPay() {
        showProgressDialog();
        if (NetUtils.isConnected(mContext)) {
            String url = "http://api.tourguide.example/api/scenic/" + scenicId + "/pay_status/v2";
            CheckIsPayRequest bean = new CheckIsPayRequest(EncryptionManager.getAccessToken(mContext));
            JsonAbsRequest<CheckIsPayResponse> request = new JsonAbsRequest<CheckIsPayResponse>(url, bean) {
            };
            request.setHttpListener(new HttpListener<CheckIsPayResponse>() {
                @Override
                public void onSuccess(CheckIsPayResponse checkIsPayResponse, Response<CheckIsPayResponse> response) {
                    super.onSuccess(checkIsPayResponse, response);
                    CheckIsPayResponse.Result result = checkIsPayResponse.getResult();
                    if (result != null) {
                        // Either paid (status 1) or free (price string "0") counts as unlocked; a
                        // null result leaves the progress dialog showing and loads nothing.
                        if (result.getPay_status() == 1 || result.getPrice().equals("0")) {//不需要购买或已经购买
                            isUnLock = true;
                        } else {
                            isUnLock = false;
                        }
                        initData();
                    }
                }

                // Only the base listener runs, so after a failed request initData is not called.
                @Override
                public void onFailure(HttpException e, Response<CheckIsPayResponse> response) {
                    super.onFailure(e, response);
                }
            });
            LiteHttpUtils.getInstance().executeAsync(request);
        } else {
            initData();
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i("ycc", "spotPlayOnResume");
        System.gc();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("ycc", "spotPlayOnDestroy");
        // Unregistered before the fields are nulled so no further event can reach
        // onEventMainThread with null views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        viewPager = null;
        player = null;
        spotName = null;
        disController = null;
        recyclerView = null;
        spotPageadapter = null;
        if (pics != null) {
            pics.clear();
            pics = null;
        }
        mIntroTv = null;
        mSeekBar = null;
        mProgressTv = null;
        mContext = null;

        // Nulling the list is what makes a late onFinish return early.
        broadCastPointBeans = null;
        shareDialog = null;
        scrollAdapter = null;
        explainAudioBean = null;
        specialBroadCastBean = null;
        pd = null;
        scenicDetailsManager = null;


        System.gc();
    }

    /**
     * Called once per detail load; decides whether to start audio and then fills the header, intro
     * and pager from the selected entry.
     */
    private void fillUI() {
        // No player yet in the service: start the selected entry right away.
        if (AudioService.mMediaPlayer == null) {
            play(broadCastPointBeans.get(mPosition));
        } else if (AudioService.mMediaPlayer.getBroadcastId() == explainAudioBean.getBroadcastId()) {
            if (AudioService.mMediaPlayer.isPlaying()) {
                player.initPlaying(explainAudioBean.getIconUrl());
            } else {
                player.initPause(explainAudioBean.getIconUrl(), AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            }
        } else if (is_play && AudioService.mMediaPlayer.getBroadcastId() != explainAudioBean.getBroadcastId()) {
            play(broadCastPointBeans.get(mPosition));
        }
        // Header and intro come from the opening audio bean, not from the list entry at mPosition.
        spotName.setText(explainAudioBean.getName());
        mIntroTv.setText(explainAudioBean.getIntro());
        pics.clear();
        if (broadCastPointBeans.get(mPosition).getPics() != null) {
            pics.addAll(broadCastPointBeans.get(mPosition).getPics());
            String poiPicUrl = broadCastPointBeans.get(mPosition).getPic_url();
            // A non-empty pic_url is put first as a cover image; e.g. pics [a, b] with pic_url c
            // gives pager pages [c, a, b].
            if (TextUtils.isEmpty(poiPicUrl)) {
            } else {
                PicBean picBean = new PicBean();
                picBean.setPic_url(poiPicUrl);
                pics.add(0, picBean);
            }
        }

        spotPageadapter.notifyDataSetChanged();
        scrollAdapter.notifyDataSetChanged();
        // Brings the selected entry into view in the strip.
        recyclerView.smoothScrollToPosition(mPosition);
    }

    private void initViews() {
        mContext = this;
        viewPager = (CircleIndicatorViewPager) findViewById(R.id.vp_gallery);
        player = (AudioManagerRelativeLayout) findViewById(R.id.amr_player);
        mSeekBar = (SeekBar) findViewById(R.id.sb_seekbar);
        mProgressTv = (TextView) findViewById(R.id.tv_start_time);
        spotName = (TextView) findViewById(R.id.tv_spot_name);
        disController = (ImageCheckBox) findViewById(R.id.ck_discrip_controller);
        recyclerView = (RecyclerView) findViewById(R.id.rv_spot_list);
        mIntroTv = (TextView) findViewById(R.id.tv_scenic_intro);
        mIntroTv.setMovementMethod(new ScrollingMovementMethod());
        mMarkIv = (ImageView) findViewById(R.id.iv_mark);
        mMarkIv.setOnClickListener(this);
        // Shown once: the flag is saved immediately, so later openings skip the hint even if it
        // was never tapped away.
        if (!SPUtil.getSpotPlay(mContext)) {
            mMarkIv.setVisibility(View.VISIBLE);
            SPUtil.saveSpotPlay(mContext, true);
        }
        spotPageadapter = new SpotPageAdapter();
        viewPager.setAdapter(spotPageadapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // 10 dp gaps between strip items; see SpaceItemDecoration for the edges.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(mContext, 10)));
        // The strip's tag holds the currently visible green border so the item click can hide it
        // when another item is chosen.
        recyclerView.setSelected(true);
        scrollAdapter = new ScrollAdapter(mContext);
        recyclerView.setAdapter(scrollAdapter);
    }

    /**
     * Offline data counts as present when the folder scenic/<scenicId>/ exists under the app's
     * external "scenics" directory; the folder's contents are not checked.
     */
    protected boolean existsOffLineData(int scenicId) {
        boolean exists = false;
        File file = getExternalFilesDir("scenics");
        if (file != null && file.exists()) {
            String offlineDir = getExternalFilesDir("scenics").getAbsolutePath();
            String offlineDataPath = offlineDir + "/scenic/" + scenicId + "/";
            File offlineDataFile = new File(offlineDataPath);
            if (offlineDataFile.exists()) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Opens the scenic's navigation screen; it reads scenic, so it is only meaningful after the
     * detail load has finished.
     */
    private void intoDetail() {
        if (!NetUtils.isConnected(SpotPlayActivity.this) && !existsOffLineData(scenic.getId())) {
            Toast.makeText(SpotPlayActivity.this, getResources().getString(R.string.not_network_and_offlinedata), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(SpotPlayActivity.this, PlaneNavigateActivity.class);
            // map_type 1 means the map-based screen, which also gets the centre coordinates; any
            // other value keeps the plane screen.
            if (scenic.getMap_type() == 1) {
                intent = new Intent(SpotPlayActivity.this, MapNavigateActivity.class);
                intent.putExtra("center_lat", scenic.getLat());
                intent.putExtra("center_lng", scenic.getLng());
            }
            intent.putExtra("from_spot_play", "1");
            intent.putExtra("scenic_id", scenic.getId());
            startActivity(intent);
        }
    }

    private void setListeners() {
        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        player.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        disController.setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        // Must be set before the strip creates any holder, because each holder copies the listener
        // when it is created.
        scrollAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a locked point closes this screen with result code 334, first opening
                // the navigation screen when the intent carried "fromaudiobutton" set to "1".
                if (broadCastPointBeans.get(position).isLock()) {
                    LogUtil.i("ycc", "itemclllickk==");
                    setResult(334);
                    if (getIntent().getStringExtra("fromaudiobutton") != null && getIntent().getStringExtra("fromaudiobutton").equals("1")) {
                        intoDetail();
                    }
                    finish();
                } else {
                    // Moves the highlight by hiding the border saved in the tag and tagging the
                    // tapped item's border.
                    ImageView image = (ImageView) recyclerView.getTag();
                    if (image != null) {
                        image.setVisibility(View.INVISIBLE);
                    }
                    ImageView greenBorder = (ImageView) view.findViewById(R.id.iv_green_border);
                    greenBorder.setVisibility(View.VISIBLE);
                    recyclerView.setTag(greenBorder);
                    pics.clear();
                    // Unlike fillUI, the pager here gets only the point's pics, without the
                    // pic_url cover image.
                    ArrayList<PicBean> picList = (ArrayList<PicBean>) broadCastPointBeans.get(position).getPics();
                    BroadCastPointBean mBroadCastPointBean = broadCastPointBeans.get(position);
                    // Buffer progress belongs to the previous audio, so it is cleared only when a
                    // different item is chosen.
                    if(mPosition!=position){
                        mSeekBar.setSecondaryProgress(0);
                    }
                    // Set before play() so the audio type is computed for the tapped entry.
                    mPosition = position;
                    play(mBroadCastPointBean);
                    if (picList != null && picList.size() > 0) {
                        pics.addAll(picList);
                    }
                    spotName.setText(mBroadCastPointBean.getName());
                    mIntroTv.setText(mBroadCastPointBean.getIntro());
                    // Resets the scroll offset left over from the previous intro text.
                    mIntroTv.scrollTo(0, 0);
                    spotPageadapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finish();
                break;
            case R.id.iv_mark:
                mMarkIv.setVisibility(View.GONE);
                break;
            // The title row and the check box do the same thing: flip the check box and toggle the
            // intro text.
            case R.id.ll_title:
                disController.toggle();
                if (mIntroTv.getVisibility() == View.GONE) {
                    mIntroTv.setVisibility(View.VISIBLE);
                } else {
                    mIntroTv.setVisibility(View.GONE);
                }
                break;
            case R.id.amr_player:
                // Before the data has loaded the list is empty and mPosition 0 is out of range, so
                // the tap does nothing.
                if (broadCastPointBeans.size() > mPosition) {
                    play(broadCastPointBeans.get(mPosition));
                }
                break;
            case R.id.ck_discrip_controller:
                disController.toggle();
                if (mIntroTv.getVisibility() == View.GONE) {
                    mIntroTv.setVisibility(View.VISIBLE);
                } else {
                    mIntroTv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Adds the current scenic to favourites by POSTing a JSON body with favId = scenic id and type
     * 1; each outcome only shows a toast.
     */
    @Override
    public void clickCollect() {
        CollectionRequest requestBean = new CollectionRequest();
        requestBean.setFavId(explainAudioBean.getScenicId());
        requestBean.setType(1);
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>("http://api.tourguide.example/add_favorite/v2?") {
        };
        request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onSuccess(baseResponseBean, response);
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.collect_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onCancel(baseResponseBean, response);
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.collect_failed), Toast.LENGTH_SHORT).show();
            }

        });
        request.setHttpBody(new JsonBody(requestBean));
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDrag = true;
    }

    /**
     * Seeks by percentage of duration; e.g. duration 200000 with progress 25 seeks to 200000 * 25
     * / 100 = 50000.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Values outside 0..100 return here before isDrag is cleared.
        if (progress > 100 || progress < 0) {
            return;
        }
        if (AudioService.mMediaPlayer != null) {
            AudioService.mMediaPlayer.seekTo(AudioService.mMediaPlayer.getDuration() * progress / 100);
        } else {
            // No player in the service, so nothing to seek: snap the thumb back to the start.
            seekBar.setProgress(0);
        }
        isDrag = false;
    }

    /**
     * 播放语音的方法
     *
     * @param poi
     */
    private void play(BroadCastPointBean poi) {
        if (poi != null) {
            // AudioUtil picks one of the point's audios for the given scenic id; null means
            // nothing playable, shown as a toast.
            AudioBean audioBean = AudioUtil.getAudioBean(this, poi.getAudios(), Integer.parseInt(poi.getScenic_id()));
            if (audioBean != null) {
                int type = 2;
                // Type 1 marks the synthetic scenic intro at index 0; every other entry, including
                // index 0 when no intro was added, gets type 2.
                if (mPosition == 0 && haveIntro) {
                    type = 1;
                }
                ExplainAudioBean explainAudioBean = new ExplainAudioBean(audioBean.getAudio_id(),
                        poi.getName(), poi.getIntro(), poi.getIcon_url(),
                        audioBean.getAudio_url(), poi.getId(),
                        Integer.parseInt(poi.getScenic_spot_id()), Integer.parseInt(poi.getScenic_id()), type);
                Intent intent = new Intent(this, AudioService.class);
                intent.putExtra("audioData", explainAudioBean);
                startService(intent);
            } else {
                ToastUtil.showShortToast(this, R.string.no_broadcast_data);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; each code maps to one update of the player widget
     * or seek bar.
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        //如果是广播或播放的不是这个页面携带的音乐，则不处理
        if (audioEvent.getType() == 3) {
            return;
        }
        if (audioEvent.getScenicId() != explainAudioBean.getScenicId() && (specialBroadCastBean == null || specialBroadCastBean.getId() != audioEvent.getBroadCastId())) {
            return;
        }
        int code = audioEvent.getCode();
        if (code == AudioEvent.READY_PLAY) {
            player.readyToPlay(audioEvent.getImage_url());
        } else if (code == AudioEvent.NEW_PLAY) {
            player.newPlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
        } else if (code == AudioEvent.REPLAY) {
            player.rePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
        } else if (code == AudioEvent.PAUSE_PLAY) {
            player.pausePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
        } else if (code == AudioEvent.END_PLAY) {
            player.endPlay();
            mSeekBar.setProgress(0);
            mProgressTv.setText(DateUtil.getHHMMSS(0));
        } else if (code == AudioEvent.BUFFRING) {
            LogUtil.i("henry", "seek:" + AudioService.mMediaPlayer.getBuffer());
            mSeekBar.setSecondaryProgress(AudioService.mMediaPlayer.getBuffer());
        } else if (code == AudioEvent.PLAYING) {
            int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
            int duration = AudioService.mMediaPlayer.getDuration();
            LogUtil.i("henry", "currentPosition:" + currentPosition + "-duration:" + duration);
            // Covers the screen opening while audio is already running, when the widget has not
            // yet been set to its playing state.
            if (!player.isActive()) {
                player.initPlaying(audioEvent.getImage_url());
            }
            if (!isDrag) {
                // Progress is a percentage and the label shows remaining time; e.g. position 30000
                // of 120000 gives 25 and 90000 remaining; a zero duration gives 0.
                mSeekBar.setProgress(duration == 0 ? 0 : currentPosition * 100 / duration);
                mProgressTv.setText(DateUtil.getHHMMSS(duration - currentPosition));
            }
            player.playing(duration, currentPosition);
        }
    }

    /**
     * Creates the dialog once and reuses it; Back can cancel it but a touch outside cannot.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new CustomProgressDialog(this);
            pd.setContentText(getResources().getString(R.string.loading));
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.show();
    }

    private CustomProgressDialog pd;

    /**
     * The manager reports through the callback set in initData, which must be installed before
     * this call.
     */
    private void loadData() {
        if (parentId != 0) {
            scenicDetailsManager.loadScenicDataAsync(explainAudioBean.getScenicId(), parentId);
        } else {
            scenicDetailsManager.loadScenicDataAsync(explainAudioBean.getScenicId());
        }
    }

    /**
     * Pages are the entries of pics, one ImageView each, loaded through imageLoader.
     */
    private class SpotPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(SpotPlayActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImageViewNosize(pics.get(position).getPic_url(), imageView);
            LogUtil.i("ycc", "pppiiiccc--" + pics.get(position).getPic_url());
            container.addView(imageView);
            // First tap while the intro text covers the image only hides it; a tap with the intro
            // hidden opens the full photo viewer at this page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击switch开关，如果文字是显示，则看图时隐藏掉
                    if (mIntroTv.getVisibility() == View.VISIBLE) {
                        mIntroTv.setVisibility(View.GONE);
                    } else {
                        Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                        intent.putExtra("photos", (Serializable) pics);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, which the pager needs since
         * pics is replaced in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private interface MyItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Holds one strip item's views and forwards its click with the adapter position to the
     * listener captured at creation.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView, greenBorder;
        TextView textView;
        ImageView lock, mask;
        private MyItemClickListener mListener;

        public MyHolder(View view, MyItemClickListener myListener) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            greenBorder = (ImageView) view.findViewById(R.id.iv_green_border);
            textView = (TextView) view.findViewById(R.id.tv_broadcast_name);
            lock = (ImageView) view.findViewById(R.id.iv_lock);
            mask = (ImageView) view.findViewById(R.id.iv_mask);
            mListener = myListener;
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
     * Binds broadCastPointBeans to the strip, marking the item at mPosition with the green border
     * and locked points with a lock, mask and pay prompt.
     */
    public class ScrollAdapter extends RecyclerView.Adapter<MyHolder> {

        private Context context;
        private MyItemClickListener mItemClickListener;

        public ScrollAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the size is given here explicitly: 125 dp wide and 145
            // dp high.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_img, null);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = DisplayUtil.dip2px(context, 145);
            params.width = DisplayUtil.dip2px(context, 125);
            view.setLayoutParams(params);
            MyHolder myHolder = new MyHolder(view, mItemClickListener);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            if (position == mPosition) {
                holder.greenBorder.setVisibility(View.VISIBLE);
                // Records the bound border as the current highlight so the next item click can
                // hide it.
                recyclerView.setTag(holder.greenBorder);
            } else {
                holder.greenBorder.setVisibility(View.INVISIBLE);
            }
            imageLoader.displayImageViewNosize(broadCastPointBeans.get(position).getIcon_url(), holder.imageView);
            if (broadCastPointBeans.get(position).isLock()) {
                holder.lock.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.VISIBLE);
                holder.textView.setText(R.string.unlock_pay);
            } else {
                holder.lock.setVisibility(View.GONE);
                holder.mask.setVisibility(View.GONE);
                holder.textView.setText(broadCastPointBeans.get(position).getName());
            }
        }

        @Override
        public int getItemCount() {
            return broadCastPointBeans.size();
        }

        public void setOnItemClickListener(MyItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }

    /**
     * Gives every strip item the gap on its left and top, and only the last item one on its right,
     * so the row ends with the same gap it starts with.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space;
            if (parent.getChildPosition(view) == broadCastPointBeans.size() - 1) {
                outRect.right = space;
            }
        }
    }

}
