/*
 * Drives a scenic-area detail screen: it checks whether the area is paid for, loads its detail
 * data, fills the title and marker filter bar, finds or downloads a map image, and binds a
 * location service, while subclasses supply map overlays, spot filtering, voice switching, audio
 * and payment through abstract and empty hook methods. When checkIsPay is called, its result sets
 * isUnLock and mPrice and then runs initData and loadData, and the manager's onFinish callback
 * stores scenicDetailBean and runs fillUI, checkShowHintDownDialog and binderService in that
 * order. loadsuccess fires once both the data and the bound LocationService are available. Offline
 * packages are requested through loadZipData or showHintDownload, which fill areaZips and build
 * the download dialogs. DownloadService is started with a ScenicZipInfo built from the first zip
 * of the first area. DownloadEvent objects posted on EventBus then update the progress dialog and
 * the round progress view on the main thread.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.bean.request.CheckIsPayRequest;
import com.zennovex.peng.bean.request.CollectionRequest;
import com.zennovex.peng.bean.request.DownloadRequestBean;
import com.zennovex.peng.bean.response.AreaZip;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.CheckIsPayResponse;
import com.zennovex.peng.bean.response.DownloadListBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.bean.response.ScenicZip;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.download.core.DownloadEvent;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.DisplayImageOptionManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.manager.ScenicDetailsManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.service.LocationService;
import com.zennovex.peng.utils.BlurUtil;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.Image.ImageCallbackImplements;
import com.zennovex.peng.utils.Image.SyncImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.StatisticsUtils;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.BaseActivity;
import com.zennovex.peng.view.PlayNavigateActivity;
import com.zennovex.peng.view.discover.MapAcitvity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.navigate.ScenicSpotsActivity;
import com.zennovex.peng.view.scenicdetails.downloadanimation.DownloadAnimation;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;
import com.zennovex.peng.widget.RoundProgressBar;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;
import com.zennovex.peng.widget.customdialog.DownloadDialog;
import com.zennovex.peng.widget.customdialog.DownloadProgressDialog;
import com.zennovex.peng.widget.customdialog.HintDownloadDialog;
import com.zennovex.peng.widget.customdialog.ScenicDetailDialog;
import com.zennovex.peng.widget.customdialog.ShareDialog;
import com.zennovex.peng.widget.customdialog.VoiceManagerDialog;
import com.zennovex.peng.widget.customdialog.WeixinPayDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the dialog show and dismiss listeners, the click listener and the share dialog's
 * collect callback, so views and dialogs created here report back to this activity instead of to
 * separate listener objects.
 */
public abstract class BaseScenicDetailsActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener, ShareDialog.OnCollectClick {

    /**
     * Counts taps on the user guide image: the tap at 0 switches to the second guide picture, and
     * any later tap hides the guide.
     */
    private int guideIndex = 0;
    /**
     * Becomes true in onServiceConnected and false on disconnect; binderService reads it so
     * loadsuccess still runs when the service was connected before the data finished loading.
     */
    protected boolean isSuccess = false;
    /**
     * True when the server reports the area paid or priced "0"; it is passed to
     * ScenicDetailsManager and gates the download flow and the automatic download hint.
     */
    protected Boolean isUnLock = false;
    /**
     * Prevents fillUI from inflating the POI type buttons a second time when the detail data is
     * delivered again.
     */
    protected Boolean isAddView = false;
    /**
     * Also reset to false by loadZipData when a download is already running, so the next
     * DownloadEvent can show the dialog again.
     */
    private boolean showDownloadDialog = false; //点击下载按钮之后下载框是否弹出
    /**
     * Set to true when the round progress is tapped while the not-downloaded marker is hidden;
     * together with showDownloadDialog it lets the next progress event open the progress dialog.
     */
    private boolean showAfterDownloadAnimation = false;   //暂时不下载动画转回之后的选择框

    private ImageView downloadAnimationIV1;
    private ImageView downloadAnimationIV2;
    private ImageView downloadAnimationIV3;
    private ImageView downloadAnimationNot;
    private TextView tvDownloadProgress;
    private LinearLayout llwrap_round_process;
    private RoundProgressBar progressBar;
    private DownloadAnimation downloadAnimation;

    protected ImageView scenicList;
    protected ImageView more;
    protected TextView scenicTitle;
    protected RelativeLayout mainContentWrapper;
    protected View playNavigate;
    protected ImageView flag;
    protected ImageView location;
    protected AudioManagerRelativeLayout playBtn;
    protected TextView audioTitle;
    protected ImageView toolMore;
    protected View pb;
    protected View allSpots;
    protected View reset;
    protected LinearLayout toolsBtns;
    protected View playTools;
    protected View spot;

    protected View picloadingView;
    /**
     * Intent extra key holding the scenic id; a missing extra reads as 0 in onCreate.
     */
    public static final String SCENIC_ID = "scenic_id";
    public static final String COUNTRY_ID = "country_id";

    /**
     * Compared with the string "1" in checkIsPay; when it matches, the payment dialog opens as
     * soon as the pay status arrives.
     */
    public static final String FROMSPOTPLAY = "from_spot_play";//微信支付标记，用于判断从是否景点点播过来的支付

    protected ImageView userGuide;
    /**
     * Request code for a camera result; onActivityResult saves the returned thumbnail bitmap as a
     * JPEG.
     */
    public static final int PHOTO = 300;
    protected WeixinPayDialog mWeixinPayDialog;
    protected DownloadDialog downloadDialog;
    protected HintDownloadDialog hintDownloadDialog;
    protected VoiceManagerDialog voiceDialog;
    private CustomAlertDialog customAlertDialog;
    protected Bundle savedInstanceState;
    protected DownloadProgressDialog mDownLoadProgressDialog;

    private List<ScenicZipInfo> scenicZipInfos;


    /**
     * Taken from the SCENIC_ID extra and used in request paths, file paths and preference keys, so
     * it must be set before any of those run.
     */
    protected int scenicId;

    protected Context mContext;

    protected DisplayImageOptions options;

    protected int countryId;
    protected LocationService locationService;

    protected ScenicDetailDialog dialog;

    protected String mPrice;
    protected String url;

    protected CustomProgressDialog pd;
    protected ShareDialog shareDialog;
    private ScenicDetailsManager scenicDetailsManager;
    /**
     * Parsed from the stored user info in onCreate; it is 0 when there is no user or the uid is
     * empty.
     */
    protected int uid;

    protected ScenicDetailBean scenicDetailBean;
    protected LoginAccountInfo mInfo;

    /**
     * Filled by the zip list request that creates a dialog; the progress dialog's pause and
     * download handlers read areaZips.get(0).getZips().get(0), so one of those requests must have
     * succeeded first.
     */
    private List<AreaZip> areaZips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        mContext = this;
        mInfo = SharedPreferencesUtil.getUserInfo();
        // Integer.parseInt expects the stored uid to be a decimal string; without stored user info
        // or with an empty uid the id falls back to 0.
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getUid())) {
            uid = Integer.parseInt(mInfo.getUid());
        } else {
            uid = 0;
        }
        // An id of 0 means the extra was absent; finish() only schedules the close, so the rest of
        // onCreate still builds the views.
        scenicId = getIntent().getIntExtra(SCENIC_ID, 0);
        if (scenicId == 0) {

            Toast.makeText(this, getResources().getString(R.string.scenic_details_no_data), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Display options used for the POI type icons in fillUI: placeholders for loading, failure
        // and empty URIs, memory and disk caching, and RGB_565 decoding, which uses two bytes per
        // pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R
                        .mipmap.bg_loading_rectangle)
                .showImageOnFail(R.mipmap.bg_load_failed_rectangle)
                .showImageForEmptyUri(R.mipmap.bg_load_failed_rectangle)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Must come before initDownloadProgress and initViews, because both look up views from
        // this layout.
        setContentView(R.layout.activity_scenic_details);

        //初始化下载进度条，不过有下载监听
        initDownloadProgress();
        //初始化主界面按钮
        initViews();
        //设置点击监听
        setListeners();
        //获取用户偏好语音
        currentVoiceLabel = SPUtil.getUserPreferenceVoice(this, scenicId);
        //event注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard stops the activity from being registered twice; registration
            // lets EventBus deliver DownloadEvent to onEventMainThread.
            EventBus.getDefault().register(this);
        }
        // Folder for the map image downloaded online, per scenic; for scenicId 12 it ends in
        // "/scenic/online_map_pic/12/".
        map_pic_dir = getExternalFilesDir("scenics") + "/scenic/online_map_pic/"+scenicId+"/";
    }

    /**
     * EventBus calls this on the main thread for every DownloadEvent, whatever its scenic, so each
     * branch first checks that the event id matches this screen's scenicId.
     */
    public void onEventMainThread(DownloadEvent event) {
        int status = event.getStatus();
        int temp_scenicId = event.getId();
        int progress = event.getProgress();
        event.getUrl();

        // Status 3 and status 6 are handed to the progress dialog unchanged; 3 also sets progress
        // to 101, one past the 0 to 100 range, and 6 is the value the pause handler treats as
        // finished.
        if (status == 3 && temp_scenicId == scenicId) {
            mDownLoadProgressDialog.setProgress(101);
            mDownLoadProgressDialog.setStatus(3);
        } else if (status == 6 && temp_scenicId == scenicId) {
            mDownLoadProgressDialog.downloadComplete();
            mDownLoadProgressDialog.setStatus(6);
        } else if (temp_scenicId == scenicId && SMaoApplication.showDownloadProgress) {
            // Shows the progress dialog once, only when the user asked for it by tapping the round
            // progress, and records that it is shown.
            if (!showDownloadDialog && showAfterDownloadAnimation) {
                mDownLoadProgressDialog.show();
                showDownloadDialog = true;
            }
            if (progress > 0) {
                if (showDownloadDialog) {
                    mDownLoadProgressDialog.setStatus(2);
                    mDownLoadProgressDialog.setProgress(progress);                     //下载中
                }
                // At 100 the round progress wrapper is hidden; setRoundProgress still runs
                // afterwards, so the hidden label reads "100.0%".
                if (progress == 100) {
                    llwrap_round_process.setVisibility(View.GONE);
                }
                setRoundProgress(progress);
            }
        }
    }

    private String currentVoiceLabel;


    /**
     * The progress dialog opened here is dismissed by initData's onFinish callback; when the
     * device is offline the pay check is skipped and loading goes on with the current isUnLock
     * value, false by default.
     */
    public void checkIsPay() {
        showProgressDialog();
        if (NetUtils.isConnected(mContext)) {
            // The scenic id is placed in the request path, and the access token from
            // EncryptionManager goes in the request body.
            String url = "http://smapi.guide-app.example/api/scenic/" + scenicId + "/pay_status/v2";

            CheckIsPayRequest bean = new CheckIsPayRequest(EncryptionManager.getAccessToken(mContext));
            JsonAbsRequest<CheckIsPayResponse> request = new JsonAbsRequest<CheckIsPayResponse>(url, bean) {
            };
            request.setHttpListener(new HttpListener<CheckIsPayResponse>() {
                @Override
                public void onSuccess(CheckIsPayResponse checkIsPayResponse, Response<CheckIsPayResponse> response) {
                    super.onSuccess(checkIsPayResponse, response);
                    CheckIsPayResponse.Result result = checkIsPayResponse.getResult();
                    // With a null result, or on failure, neither initData nor loadData runs, so
                    // the loading dialog stays until the user cancels it.
                    if (result != null) {
                        // Either condition unlocks: pay_status 1 with price "30" unlocks, and
                        // pay_status 0 with price "0" unlocks, while pay_status 0 with price "30"
                        // stays locked; mPrice is stored in both cases for the payment dialog.
                        if (result.getPay_status() == 1 || result.getPrice().equals("0")) {
                            isUnLock = true;
                            mPrice = result.getPrice();
                        } else {
                            isUnLock = false;
                            mPrice = result.getPrice();
                        }

                        // Opens payment before the detail data loads, so showWeixinPay must not
                        // depend on scenicDetailBean in this case.
                        if (getIntent().getStringExtra(FROMSPOTPLAY) != null && getIntent().getStringExtra(FROMSPOTPLAY).equals("1")) {
                            showWeixinPay();
                        }
                        // initData must run before loadData, because loadData uses the
                        // ScenicDetailsManager created or updated there.
                        initData();
                        loadData();
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<CheckIsPayResponse> response) {
                    super.onFailure(e, response);

                }
            });
            LiteHttpUtils.getInstance().executeAsync(request);
        } else {
            initData();
            loadData();
        }
    }

    /**
     * The manager and its listener are created only on the first call; later calls, such as after
     * another pay check, only pass the new unlock state, so the same listener keeps receiving
     * results.
     */
    protected void initData() {
        if (scenicDetailsManager == null) {
            scenicDetailsManager = new ScenicDetailsManager(this, isUnLock);
            scenicDetailsManager.setOnLoadScenicDetailDataListener(new ScenicDetailsManager.OnLoadScenicDetailDataListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(ScenicDetailResponseBean scenicDetailResponseBean) {
                    // Success path: the order matters, since fillUI and checkShowHintDownDialog
                    // read scenicDetailBean and binderService passes it to LocationService.
                    if (scenicDetailResponseBean != null && scenicDetailResponseBean.getResult() != null) {
                        LogUtil.i("dbg","onLoaddddd===222vvvbbb");
                        scenicDetailBean = scenicDetailResponseBean.getResult().getScenic();

                        // Without a country the previous countryId is kept, 0 on first load, and
                        // the later zip requests show the no-data toast instead of sending a
                        // request.
                        if (scenicDetailBean.getCountry() != null) {
                            countryId = scenicDetailBean.getCountry().getId();
                        }
                        fillUI();
                        checkShowHintDownDialog();
                        binderService();
                        dismissProgressDialog();
                    } else {
                        LogUtil.i("dbg","onLoaddddd===222vvv");
                        // Dismissing the loading dialog while scenicDetailBean is still null makes
                        // its dismiss listener finish the activity.
                        ToastUtil.showShortToast(BaseScenicDetailsActivity.this, R.string.load_data_error);
                        dismissProgressDialog();
                    }

                }
            });
        } else {
            scenicDetailsManager.setUnLock(isUnLock);
        }
    }

    /**
     * 成功获取服务以及景区数据之后更新UI
     */

    private void fillUI() {
        // The guide overlay is shown on the first visit only; the saved flag hides it on later
        // visits.
        if (SPUtil.getAppInformationScenicDeteal(this)) {
            userGuide.setVisibility(View.GONE);
        } else {
            userGuide.setVisibility(View.VISIBLE);
            SPUtil.saveAppInformationScenicDeteal(this, true);
        }

        //设置标题栏
        scenicTitle.setText(scenicDetailBean.getName());

        Log.i("dbg","bassss===--img==="+scenicDetailBean.getIntro_pic_id());
        // The intro picture is fetched through ImageLoader with square options, and a successfully
        // loaded bitmap is passed to BlurUtil.fastblur with this activity and 4.
        if (scenicDetailBean.getIntro_pic_id()!=null && !scenicDetailBean.getIntro_pic_id().equals("")) {
            ImageLoader.getInstance().loadImage(scenicDetailBean.getIntro_pic_id(), DisplayImageOptionManager.getSquareImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        BlurUtil.fastblur(BaseScenicDetailsActivity.this, bitmap, 4);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        //设置标题
        audioTitle.setText(scenicDetailBean.getName());
        // The markers object must be present here; with no POI types the flag filter button is
        // hidden, otherwise one button per type is added once.
        if (scenicDetailBean.getMarkers().getPois().size() < 1) {
            flag.setVisibility(View.GONE);
        } else {
            if (!isAddView) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Each button is tagged with its POI type, and a tap passes that tag to cutSpots
                // so the subclass can filter the map by that type.
                for (MarkersBean.ScenicPoint scenicPoint : scenicDetailBean.getMarkers().getPois()) {
                    LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_poi_type_item, null);
                    TextView text = (TextView) ll.findViewById(R.id.tv_marker_type_text);
                    ImageView icon = (ImageView) ll.findViewById(R.id.iv_marker_type_icon);
                    ImageLoader.getInstance().displayImage(scenicPoint.getIcon_url(), icon, options);
                    text.setText(scenicPoint.getName());
                    ll.setTag(scenicPoint.getType());
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cutSpots((int) v.getTag());
                        }
                    });
                    // Inserting at childCount - 1 keeps the existing last child of the bar at the
                    // end; with 3 children the new button goes to index 2 and the old last child
                    // moves to index 3.
                    toolsBtns.addView(ll, toolsBtns.getChildCount() - 1);
                }

                isAddView = true;
            }
        }


        // The values -2 (all spots) and -1 (scenic spots) are the type codes cutSpots gets for
        // these two buttons; this listener replaces the one set in setListeners, so allSpots taps
        // no longer reach onClick.
        allSpots.setTag(-2);
        allSpots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutSpots((int) allSpots.getTag());
            }
        });

        spot.setTag(-1);
        spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutSpots((int) spot.getTag());
            }
        });
        // A placeholder path keeps the substring below working when there is no map image, giving
        // the name "nulll".
        if(scenicDetailBean.getMap_pic()==null){
            scenicDetailBean.setMap_pic("/nulll");
        }
        // The file name is the text after the last slash, e.g. "img/map/park.png" gives
        // "park.png"; loadTile and imageDownload both use this name.
        map_pic_name = scenicDetailBean.getMap_pic().substring(scenicDetailBean.getMap_pic().lastIndexOf("/") + 1);

        LogUtil.i("dbg","PPPXXX==111");
        // Looks for a local map image first; only when none is found and the device is online is
        // the image downloaded.
        boolean rst = loadTile();
        LogUtil.i("dbg","PPPXXX==222");
        if(!rst && NetUtils.isConnected(mContext)){
            LogUtil.i("dbg","PPPXXX==333");
            imageDownload(scenicDetailBean.getMap_pic());
        }

    }

    protected String map_pic_dir = "";
    protected String map_pic_name = "";

    /**
     * Checks, in order, the online-downloaded image, the map image inside an extracted offline
     * package, then the package folder alone, and calls the matching overlay hook; for scenicId 12
     * and name "m.png" the package image is expected at ".../scenic/12/scenic/12/map/m.png".
     * Returns false only when none of the three exists.
     */
    protected boolean loadTile(){
        boolean loaded = true;
        String online_map_pic_path = map_pic_dir + map_pic_name;
        String zip_path = getExternalFilesDir("scenics")+"/scenic/"+scenicId+"/";

        String zip_map_pic_path= zip_path+"scenic/"+scenicId+"/map/"+map_pic_name;

        File online_map_pic_file = new File(online_map_pic_path);
        File zip_path_file = new File(zip_path);
        File zip_map_pic_file = new File(zip_map_pic_path);

        if(online_map_pic_file.exists()){
            LogUtil.i("dbg","PPATH==111EEE=="+online_map_pic_path);
            addBigOverlay(online_map_pic_path);
        }else if(zip_map_pic_file.exists()){
            LogUtil.i("dbg","PPATH==222EEE=="+zip_map_pic_path);
            addBigOverlay(zip_map_pic_path);
        }else if(zip_path_file.exists()) {
            addSmallOverlay();
        }else{
            loaded = false;
        }
        return loaded;
    }


    /**
     * Downloads on a background thread into map_pic_dir/map_pic_name; if the file exists
     * afterwards, message 66 is posted to handler2 with a 100 ms delay so loadTile runs on the
     * main thread. Any exception is caught and ignored, leaving the map without an image.
     */
    private void imageDownload(final String imgUrl){
        new Thread(new Runnable() {
            URL url;
            public void run() {
                try {
                    FileUtil.download(imgUrl,map_pic_dir,map_pic_name);
                    File targetfile = new File(map_pic_dir+map_pic_name);
                    if(targetfile.exists()){
                        Message msg = Message.obtain();
                        msg.what = 66;
                        handler2.sendMessageDelayed(msg,100);
                    }
                } catch (Exception e) {
                }

            }
        }).start();
    }

    /**
     * Created as a field, so it binds to the main thread's looper; message 66 reruns loadTile,
     * which now finds the downloaded file and calls addBigOverlay.
     */
    private Handler handler2=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what==66){
                loadTile();
            }
        };
    };
    private SyncImageLoader syncImageLoader = new SyncImageLoader();

    private void loadImage(String url, String dir) {
        ImageCallbackImplements imageCallback = new ImageCallbackImplements();
        syncImageLoader.loadDrawable(url, dir);
    }


    protected abstract void onHeaderCollapsed();

    /**
     * 播报工具条点击是执行此方法
     */
    protected abstract void onClickPlayTools();

    /**
     * 景点类型按钮点击时执行此方法
     *
     * @param type
     */
    protected abstract void cutSpots(int type);

    /**
     * 语种发生变化时
     */
    protected abstract void cutVoice();

    /**
     * Called when the bottom play button is tapped.
     */
    protected abstract void onClickSpotAudioBtn();

    /**
     * Called when payment is needed: from checkIsPay with the FROMSPOTPLAY extra, when all spots
     * are locked, when a locked area is downloaded, and on result code 334.
     */
    protected abstract void showWeixinPay();

    /**
     * Empty hook that loadTile calls when an offline package folder exists but holds no map image.
     */
    protected void addSmallOverlay() {

    }

    /**
     * Empty hook that loadTile calls with the full path of the local map image to draw.
     */
    protected void addBigOverlay(String online_map_pic_path) {

    }

    /**
     * Shows the download hint only when no offline package folder exists and the area is unlocked,
     * and at most once per scenic per app process, because shown ids are kept in
     * SMaoApplication.showedScenicList. The local scenicId here comes from the bean, not the
     * intent.
     */
    protected void checkShowHintDownDialog() {
        int scenicId = scenicDetailBean.getId();
        File file = new File(mContext.getExternalFilesDir("scenics").getAbsolutePath() + "/scenic/" + scenicId);
        if (!file.exists()) {
            Boolean isShow = true;
            //如果景点已解锁
            if (isUnLock) {
                if (SMaoApplication.showedScenicList.size() != 0) {
                    for (Integer id : SMaoApplication.showedScenicList) {
                        // The Integer is unboxed for the comparison, so ids are compared by value.
                        if (id == scenicId) {
                            isShow = false;
                            break;
                        }
                    }
                } else {
                    isShow = true;
                }
                if (isShow) {
                    SMaoApplication.showedScenicList.add(scenicId);
                    showHintDownload();
                }
            }
        }
    }


    /**
     * Every view used later by this class and its subclasses is looked up here; any id missing
     * from the layout would leave the field null.
     */
    private void initViews() {
        scenicList = (ImageView) findViewById(R.id.iv_actionbar_list);
        more = (ImageView) findViewById(R.id.iv_actionbar_more);
        scenicTitle = (TextView) findViewById(R.id.tv_scenic_title);
        mainContentWrapper = (RelativeLayout) findViewById(R.id.rl_main_content_wrapper);
        playNavigate = findViewById(R.id.ll_play_navigate);
        flag = (ImageView) findViewById(R.id.iv_flag);
        location = (ImageView) findViewById(R.id.iv_location);
        playBtn = (AudioManagerRelativeLayout) findViewById(R.id.iv_play_green);
        audioTitle = (TextView) findViewById(R.id.tv_audio_title);
        toolMore = (ImageView) findViewById(R.id.iv_tool_more);
        pb = findViewById(R.id.pb_location);
        allSpots = findViewById(R.id.ll_all_spots);
        reset = findViewById(R.id.iv_reset);
        toolsBtns = (LinearLayout) findViewById(R.id.ll_tools_btns);
        playTools = findViewById(R.id.ll_play_tools);
        spot = findViewById(R.id.ll_scenic_spot);
        picloadingView = findViewById(R.id.ll_loading_default);
        userGuide = (ImageView) findViewById(R.id.user_guide);
        downloadAnimationIV1 = (ImageView) findViewById(R.id.downloadAnimationIV1);
        downloadAnimationIV2 = (ImageView) findViewById(R.id.downloadAnimationIV2);
        downloadAnimationIV3 = (ImageView) findViewById(R.id.downloadAnimationIV3);
        downloadAnimationNot = (ImageView) findViewById(R.id.downloadAnimationNot);
        tvDownloadProgress = (TextView) findViewById(R.id.tv_download_progress);
        progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar2);
        llwrap_round_process = (LinearLayout) findViewById(R.id.llwrap_round_process);

        // When the not-downloaded marker is visible the user declined earlier, so a tap starts the
        // hint dialog's download and turns on progress events; otherwise it opens the progress
        // dialog and lets later events keep it updated.
        llwrap_round_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadAnimationNot.getVisibility() == View.VISIBLE) {
                    showAfterDownloadAnimation = false;
                    StatisticsUtils.statistics(mContext, "ll_download");
                    StatisticsUtils.statistics(mContext, "scenicDetail", "下载");
                    if (hintDownloadDialog != null) {
                        hintDownloadDialog.download();
                        SMaoApplication.showDownloadProgress = true;
                    }
                    downloadAnimationNot.setVisibility(View.GONE);
                } else {

                    showAfterDownloadAnimation = true;
                    mDownLoadProgressDialog.show();
                }
            }
        });
        //这里控制下载动画
        downloadAnimation = new DownloadAnimation(downloadAnimationIV1, downloadAnimationIV2, downloadAnimationIV3);
        // After the animation the round progress wrapper becomes visible in both cases; the
        // not-downloaded marker appears only for NOT_DOWNLOAD.
        downloadAnimation.setInterfaceFunc(new DownloadAnimation.InterfaceFunc() {
            @Override
            public void afterAnimation(String type) {
                if (type.equals(DownloadAnimation.NOT_DOWNLOAD)) {
                    downloadAnimationNot.setVisibility(View.VISIBLE);
                }
                llwrap_round_process.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置进度条（0-100）
     *
     * @param progress
     */
    public void setRoundProgress(float progress) {
        // Rounds to one decimal place: 37.46 becomes round(374.6) = 375, then 37.5, shown as
        // "37.5%", while the bar gets the truncated value 37.
        tvDownloadProgress.setText(Math.round(progress * 10) / 10f + "%");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) progress);
    }



    /**
     * Routes these views to onClick; allSpots is given its own listener later in fillUI.
     */
    private void setListeners() {
        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        scenicList.setOnClickListener(this);
        more.setOnClickListener(this);
        playNavigate.setOnClickListener(this);
        flag.setOnClickListener(this);
        location.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        toolMore.setOnClickListener(this);
        allSpots.setOnClickListener(this);
        reset.setOnClickListener(this);
        playTools.setOnClickListener(this);
        userGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases that read scenicDetailBean rely on the detail data having loaded before the tap.
        switch (v.getId()) {
            case R.id.iv_location: //定位
                StatisticsUtils.statistics(mContext, "iv_location");
                StatisticsUtils.statistics(mContext, "scenicDetail", "定位");
                onLocationClick();
                break;

            case R.id.ll_play_tools: //进入播报点播放
                StatisticsUtils.statistics(mContext, "ll_play_tools");
                StatisticsUtils.statistics(mContext, "scenicDetail", "进入播报点播报");
                onClickPlayTools();
                break;

            case R.id.iv_play_green: //底部播放按钮
                StatisticsUtils.statistics(mContext, "iv_play_green");
                StatisticsUtils.statistics(mContext, "scenicDetail", "底部播放按钮");
                onClickSpotAudioBtn();
                break;

            case R.id.iv_tool_more:
                StatisticsUtils.statistics(mContext, "iv_tool_more");
                // The voice dialog is built once, from the audios of the first broadcast point of
                // the first spot, so at least one spot with one broadcast point is required;
                // otherwise a toast is shown and nothing opens.
                if (voiceDialog == null) {
                    if (scenicDetailBean.getMarkers() == null || scenicDetailBean.getMarkers().getSpots() == null
                            || scenicDetailBean.getMarkers().getSpots().size() < 1
                            || scenicDetailBean.getMarkers().getSpots().get(0).getBroadcast_points().size() < 1) {
                        ToastUtil.showShortToast(this, R.string.no_broadcast_data);
                        return;
                    }

                    List<AudioBean> audioBean1 = scenicDetailBean.getMarkers().getSpots().get(0).getBroadcast_points().get(0).getAudios();
                    voiceDialog = new VoiceManagerDialog(this, R.style.customDialog,
                            SPUtil.getUserPreferenceVoice(this, scenicId), scenicDetailBean.getName(), audioBean1, scenicId);
                    voiceDialog.setOnShowListener(this);
                    voiceDialog.setOnDismissListener(this);
                    voiceDialog.setInterfaceFunc(new VoiceManagerDialog.InterfaceFunc() {
                        @Override
                        public void onclick() {
                            // Choosing in the voice dialog clears showAfterDownloadAnimation, so
                            // later download events do not open the progress dialog.
                            showAfterDownloadAnimation = false;
                        }
                    });
                }
                voiceDialog.show();
                // HintActivity is opened on the first use only; the saved flag prevents opening it
                // again.
                if (!SPUtil.getAppInformationMain(mContext)) {
                    LogUtil.i("dbg", "haddshow==guidedd22");
                    Intent intent = new Intent(mContext, HintActivity.class);
                    startActivity(intent);
                    SPUtil.saveAppInformationMain(mContext, true);
                }
                break;

            case R.id.iv_reset: //取消分类
                LogUtil.i("dbg", "iv_reset_click");
                StatisticsUtils.statistics(mContext, "iv_reset");
                StatisticsUtils.statistics(mContext, "scenicDetail", "关闭过滤器");
                toolsBtns.setVisibility(View.GONE);
                flag.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_flag: //旗子点击事件
                StatisticsUtils.statistics(mContext, "iv_flag");
                StatisticsUtils.statistics(mContext, "scenicDetail", "标记点过滤器");
                flag.setVisibility(View.GONE);
                toolsBtns.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_actionbar_list: //标题景区列表
                StatisticsUtils.statistics(mContext, "iv_actionbar_list");
                StatisticsUtils.statistics(mContext, "scenicDetail", "标题菜单");
                startScenicSpotsList();
                break;

            case R.id.iv_actionbar_back: //左上角返回按钮
                StatisticsUtils.statistics(mContext, "iv_actionbar_back");
                StatisticsUtils.statistics(mContext, "scenicDetail", "返回按钮");
                finish();
                break;
            case R.id.user_guide:
                switch (guideIndex) {
                    case 0:
                        userGuide.setImageResource(R.mipmap.scenic_details_guide_2);
                        break;
                    default:
                        userGuide.setVisibility(View.GONE);
                        break;
                }
                guideIndex++;
                break;
            case R.id.iv_actionbar_more: //标题分享
                StatisticsUtils.statistics(mContext, "iv_actionbar_more");
                StatisticsUtils.statistics(mContext, "scenicDetail", "更多，显示收藏分享");
                // The share dialog is built once; the thumbnail is preferred, with the intro
                // picture used when the thumbnail is null, and the share link ends with the scenic
                // id.
                if (shareDialog == null) {
                    LogUtil.i("检查是否收藏", "" + scenicDetailBean.getIs_fav());
                    String imageUrl;
                    if (scenicDetailBean.getThumbnail_id() == null) {
                        imageUrl = scenicDetailBean.getIntro_pic_id();
                    } else {
                        imageUrl = scenicDetailBean.getThumbnail_id();
                    }
                    shareDialog = new ShareDialog(this, scenicDetailBean.getName(), imageUrl, "http://www.guide-app.example/index.php/Mobile/Navigation/map_navigation/scenic_id/" + scenicDetailBean.getId(), scenicDetailBean.getShort_intro(),
                            scenicDetailBean.getId(), 1);
                    shareDialog.setOnCollectClick(this);
                }
                shareDialog.show();
                break;

            case R.id.ll_play_navigate: //点击游乐指引
                StatisticsUtils.statistics(mContext, "ll_play_navigate");
                StatisticsUtils.statistics(mContext, "scenicDetail", "游玩指引");
                Intent playNavIntent = new Intent(this, PlayNavigateActivity.class);

                playNavIntent.putExtra("scenicDetailBean", scenicDetailBean);
                playNavIntent.putExtra("scenicImg", scenicDetailBean.getIntro_pic_id());
                startActivity(playNavIntent);
                break;
            // Offline devices get a toast; otherwise loadZipData decides whether to report,
            // resume, ask for login or payment, or request the package list.
            case R.id.ll_download:
                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(BaseScenicDetailsActivity.this, getResources().getString(R.string.network_unusable), Toast.LENGTH_SHORT).show();
                } else {
                    StatisticsUtils.statistics(mContext, "ll_download");
                    StatisticsUtils.statistics(mContext, "scenicDetail", "下载");
                    loadZipData();
                }
                break;
            default:
                break;
        }
    }

    protected void onLocationClick() {

    }

    /**
     * Plays the intro audio chosen by AudioUtil. If the player is already on that URL, only the
     * button is updated, and playback restarts only when isFirst is false. If the player is on
     * another scenic, or no player exists, the intro is played. A player on this scenic with
     * another URL is left alone.
     */
    protected void playIntro(boolean isFirst) {
        if (scenicDetailBean != null) {
            // A null audio list skips both the toast here and the branch below, so nothing
            // happens; an empty list shows the toast.
            if (scenicDetailBean.getAudios() != null && scenicDetailBean.getAudios().size() <= 0) {
                Toast.makeText(BaseScenicDetailsActivity.this, "该景区暂无音频数据", Toast.LENGTH_LONG).show();
            } else {
                List<AudioBean> audioBeans = scenicDetailBean.getAudios();
                if (audioBeans != null && audioBeans.size() != 0) {
                    AudioBean audioBean = AudioUtil.getAudioBean(this, audioBeans, scenicId);
                    if (audioBean != null && !TextUtils.isEmpty(audioBean.getAudio_url())) {
                        AudioBean audio2 = AudioUtil.getAudioBean(this, scenicDetailBean.getAudios(), scenicId);
                        explainAudioBean = new ExplainAudioBean(
                                audio2.getAudio_id(),
                                scenicDetailBean.getName() + "简介",
                                scenicDetailBean.getIntro(),
                                scenicDetailBean.getIntro_pic_id(),
                                audio2.getAudio_url(),
                                -1,
                                -1,
                                scenicDetailBean.getId(), 1);
                        if (AudioService.mMediaPlayer != null) {
                            if (AudioService.mMediaPlayer.getUrl().equals(explainAudioBean.getAudioUrl())) {
                                playBtn.initPlaying(explainAudioBean.getIconUrl());
                                if (!isFirst) {
                                    PlayManager.play(this, explainAudioBean);
                                }
                            } else if (AudioService.mMediaPlayer.getScenic_id() != scenicDetailBean.getId()) {
                                playBtn.initPlaying(explainAudioBean.getIconUrl());
                                PlayManager.play(this, explainAudioBean);
                            }
                        } else if (AudioService.mMediaPlayer == null) {
                            playBtn.initPlaying(explainAudioBean.getIconUrl());
                            PlayManager.play(this, explainAudioBean);
                        }
                    } else {
                        Toast.makeText(BaseScenicDetailsActivity.this, "该景区暂无音频数据", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    protected ExplainAudioBean explainAudioBean;

    public void searchAround() {
        Intent searchIntent = new Intent(this, MapAcitvity.class);
        searchIntent.putExtra("lat", scenicDetailBean.getLat());
        searchIntent.putExtra("lng", scenicDetailBean.getLng());
        searchIntent.setAction("action_search");
        startActivity(searchIntent);
    }


    /**
     * Returns true when no spot is unlocked, which includes an empty spot list, since the loop
     * then never runs.
     */
    protected boolean isAllLocked() {
        boolean z;
        for (ScenicSpotsBean spot : scenicDetailBean.getMarkers().getSpots()) {
            if (!spot.isLocked()) {
                z = false;
                return z;
            }
        }

        z = true;
        return z;
    }

    /**
     * 启动景区景点列表
     */
    private void startScenicSpotsList() {
        // With every spot locked the payment dialog opens instead of the list.
        if (isAllLocked()) {
            showWeixinPay();
        } else {
            List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
            if (spots != null && spots.size() > 0) {
                // Collects the broadcast points of all spots into one list.
                List<BroadCastPointBean> broadCastPoints = new ArrayList<>();
                for (ScenicSpotsBean spotsBean : spots) {
                    broadCastPoints.addAll(spotsBean.getBroadcast_points());
                }

                 Intent intent = new Intent(mContext, ScenicSpotsActivity.class);
                LogUtil.i("dbg","spotplll==aaaa");
                intent.putExtra("titleName", scenicDetailBean.getName());
                LogUtil.i("dbg","spotplll==aaaa2");
                    // The bean is written as JSON to "<scenicId>_scenicDetailBean.json" under
                    // scenics/scenic and also sent in the intent; the list opens with request code
                    // 333, and its result code 334 leads to payment in onActivityResult.
                    String json = new Gson().toJson(scenicDetailBean);
                    String offlineDir = getExternalFilesDir("scenics").getAbsolutePath();
                    FileUtil.writeFile(offlineDir + "/scenic/", scenicId + "_scenicDetailBean.json", json);
                 intent.putExtra("scenicDetail", scenicDetailBean);
                 intent.putExtra("newScenicId", scenicId + "");
                LogUtil.i("dbg","spotplll==aaaa3");
                startActivityForResult(intent, 333);
                LogUtil.i("dbg","spotplll==aaaa4");
            } else {
                Toast.makeText(BaseScenicDetailsActivity.this, getResources().getString(R.string.scenic_detail_no_spot), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a favorite request with the scenic id and type 1 as a JSON body; success, failure and
     * cancel each only show a toast.
     */
    @Override
    public void clickCollect() {
        CollectionRequest requestBean = new CollectionRequest();
        requestBean.setFavId(scenicDetailBean.getId());
        requestBean.setType(1);
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>("http://smapi.guide-app.example/add_favorite/v2?") {
        };
        request.setMethod(HttpMethods.Post)
                .setHttpListener(new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        Toast.makeText(BaseScenicDetailsActivity.this, getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        Toast.makeText(BaseScenicDetailsActivity.this, getString(R.string.collect_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onCancel(baseResponseBean, response);
                        Toast.makeText(BaseScenicDetailsActivity.this, getString(R.string.collect_failed), Toast.LENGTH_SHORT).show();
                    }
                });
        request.setHttpBody(new JsonBody(requestBean));
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Created once and reused; it can be cancelled but not by touching outside, and its dismiss
     * listener closes the activity if the detail data never arrived.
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
                    if (scenicDetailBean == null) {
                        finish();
                    }
                }
            });
        }
        pd.show();
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Needs initData to have created scenicDetailsManager first; the result comes back through the
     * onFinish listener.
     */
    protected void loadData() {
        Log.i("dbg", "scenic==id==" + scenicId);
        scenicDetailsManager.loadScenicDataAsync(scenicId);
    }

    /**
     * Binds LocationService with BIND_AUTO_CREATE and the detail bean in the intent; isBound
     * records a successful bind so onDestroy unbinds only then. If the service is already
     * connected from an earlier bind, loadsuccess is called here directly.
     */
    private void binderService() {
        Intent intent = new Intent(this, LocationService.class);
        intent.putExtra("scenicDetailBean", scenicDetailBean);
        if (bindService(intent, connection, BIND_AUTO_CREATE)) {
            isBound = true;
        }
        if (isSuccess) {
            loadsuccess();
        }
    }

    private boolean isBound = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isSuccess = true;
            // The binder is cast to LocationService.LocationBinder, so the bound service must
            // return that binder type.
            locationService = ((LocationService.LocationBinder) service).getLocationClient();
            loadsuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isSuccess = false;
        }
    };

    /**
     * Runs once the service is connected and the detail data is present; it can run again each
     * time the data is delivered while the service stays connected.
     */
    protected abstract void loadsuccess();

    @Override
    protected void onDestroy() {

        // Clears the app-wide flag so download events stop driving progress views after this
        // screen closes.
        SMaoApplication.showDownloadProgress = false;
        if (isBound) {
            isBound = false;
            unbindService(connection);
        }
        //event反注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1001 carries the chosen voice label; a null intent or an unchanged label returns
        // early, which also skips the result code 334 and photo checks below.
        if (requestCode == 1001) {
            if (data == null) {
                return;
            } else {
                String newVoiceLabel = data.getStringExtra("voice");
                if (newVoiceLabel.equals(currentVoiceLabel)) {
                    return;
                } else {
                    // The new label is stored before cutVoice so the subclass sees it.
                    currentVoiceLabel = newVoiceLabel;
                    cutVoice();
                    if (voiceDialog != null) {
                    }
                }
            }
        }

        LogUtil.i("dbg", "temclllick==requestcode==" + requestCode + "##resultcode==" + resultCode);
        // Result code 334 from the spots list means payment is needed.
        if (resultCode == 334) {
            showWeixinPay();
        }
        // The camera's thumbnail bitmap from the "data" extra is written as a JPEG at quality 100
        // into /sdcard/Image/, named with the pattern yyyyMMdd_hhmmss from a China-locale calendar
        // plus ".jpg".
        if (requestCode == PHOTO && data != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //save the captured photo to the sd card

            DateFormat dateFormat = new DateFormat();
            String fileName = dateFormat.format("yyyyMMdd_hhmmss", Calendar
                    .getInstance(Locale.CHINA))
                    + ".jpg";
            Bitmap bitmap;
            bitmap = (Bitmap) data.getExtras().get("data");
            FileOutputStream b = null;
            File file = new File("/sdcard/Image/");
            file.mkdirs();
            String str = null;
            str = "/sdcard/Image/" + fileName;
            try {
                b = new FileOutputStream(str);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed in finally, so the file handle is released
                // whether or not compress succeeded.
                if (b != null) {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Chooses among four paths: an existing package folder only shows a toast; a running download
     * resumes through the existing dialogs; a user who is not logged in goes to login; a locked
     * area goes to payment. Otherwise the package list is requested.
     */
    public void loadZipData() {
        File file = new File(mContext.getExternalFilesDir("scenics").getAbsolutePath() + "/scenic/" + scenicId);
        if (file.exists()) {
            ToastUtil.showShortToast(mContext, R.string.downloaded);
        } else if (SMaoApplication.showDownloadProgress) {
            // Reset so the next progress event can open the progress dialog again if the user
            // asked for it.
            showDownloadDialog = false;
            if (hintDownloadDialog != null) {
                hintDownloadDialog.download();
            }
            if (downloadDialog != null) {
                downloadDialog.download();
            }
        } else {
            if (!EncryptionManager.isLogin()) {
                ToastUtil.showShortToast(mContext, R.string.login_pay);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (!isUnLock) {
                showWeixinPay();
            } else {
                // Reuses pd, which showProgressDialog creates during checkIsPay.
                pd.show();
                String url = "http://api.guide-app.example/scenic/zip/v3";
                DownloadRequestBean downloadRequestBean = new DownloadRequestBean();
                if (scenicDetailBean.getCountry() != null) {
                    downloadRequestBean.setCountry_id(countryId);
                    downloadRequestBean.setScenic_id(scenicDetailBean.getId());
                    JsonAbsRequest<DownloadListBean> downloadListsRequest = new JsonAbsRequest<DownloadListBean>(url, downloadRequestBean) {
                    };
                    downloadListsRequest.setHttpListener(new HttpListener<DownloadListBean>() {
                        @Override
                        public void onSuccess(DownloadListBean downloadListBean, Response<DownloadListBean> response) {
                            super.onSuccess(downloadListBean, response);
                            // The dialog is built only on the first success; later calls reuse it
                            // with the area zip it was built with.
                            if (downloadDialog == null) {
                                areaZips = downloadListBean.getResult().getArea_zips();
                                if (areaZips == null || areaZips.size() < 1) {
                                    Toast.makeText(BaseScenicDetailsActivity.this, "该景区没有离线数据包", Toast.LENGTH_SHORT).show();
                                    pd.dismiss();
                                    return;
                                }
                                // Only the first area zip of the result is offered for download.
                                downloadDialog = new DownloadDialog(BaseScenicDetailsActivity.this, areaZips.get(0), countryId);
                            }
                            pd.dismiss();
                            downloadDialog.show();
                        }

                        @Override
                        public void onFailure(HttpException e, Response<DownloadListBean> response) {
                            super.onFailure(e, response);
                            pd.dismiss();
                            new CHttpExceptionHandler(BaseScenicDetailsActivity.this).handleException(e);
                        }

                        @Override
                        public void onCancel(DownloadListBean downloadListBean, Response<DownloadListBean> response) {
                            super.onCancel(downloadListBean, response);
                            pd.dismiss();
                        }
                    });
                    LiteHttpUtils.getInstance().executeAsync(downloadListsRequest);
                } else {
                    ToastUtil.showShortToast(this, R.string.no_data_to_download);
                    pd.dismiss();
                }
            }
        }
    }

    /**
     * Same package list request as loadZipData but without the loading dialog; the hint dialog is
     * built and shown only the first time. Confirm and cancel both start the download animation,
     * differing only in the type that decides whether the not-downloaded marker appears.
     */
    public void showHintDownload() {
        String url = "http://api.guide-app.example/scenic/zip/v3";
        DownloadRequestBean downloadRequestBean = new DownloadRequestBean();
        if (scenicDetailBean.getCountry() != null) {
            downloadRequestBean.setCountry_id(countryId);
            downloadRequestBean.setScenic_id(scenicDetailBean.getId());
            JsonAbsRequest<DownloadListBean> downloadListsRequest = new JsonAbsRequest<DownloadListBean>(url, downloadRequestBean) {
            };
            downloadListsRequest.setHttpListener(new HttpListener<DownloadListBean>() {
                @Override
                public void onSuccess(DownloadListBean downloadListBean, Response<DownloadListBean> response) {
                    super.onSuccess(downloadListBean, response);
                    if (hintDownloadDialog == null) {
                        areaZips = downloadListBean.getResult().getArea_zips();
                        if (areaZips == null || areaZips.size() < 1) {
                            Toast.makeText(BaseScenicDetailsActivity.this, "该景区没有离线数据包", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        hintDownloadDialog = new HintDownloadDialog(BaseScenicDetailsActivity.this, areaZips.get(0), countryId);
                        hintDownloadDialog.setDialogInterface(new HintDownloadDialog.DialogInterface() {
                            @Override
                            public void confirm() {
                                downloadAnimationIV1.setVisibility(View.VISIBLE);
                                downloadAnimationIV2.setVisibility(View.VISIBLE);
                                downloadAnimation.startAnimation();
                                downloadAnimation.setDownloadType(DownloadAnimation.DOWNLOAD_NOW);
                            }

                            @Override
                            public void cancel() {

                                downloadAnimationIV1.setVisibility(View.VISIBLE);
                                downloadAnimationIV2.setVisibility(View.VISIBLE);
                                downloadAnimation.startAnimation();
                                downloadAnimation.setDownloadType(DownloadAnimation.NOT_DOWNLOAD);
                            }
                        });
                        hintDownloadDialog.show();
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<DownloadListBean> response) {
                    super.onFailure(e, response);
                    new CHttpExceptionHandler(BaseScenicDetailsActivity.this).handleException(e);
                }

                @Override
                public void onCancel(DownloadListBean downloadListBean, Response<DownloadListBean> response) {
                    super.onCancel(downloadListBean, response);
                }
            });
            LiteHttpUtils.getInstance().executeAsync(downloadListsRequest);
        } else {
            ToastUtil.showShortToast(this, R.string.no_data_to_download);
        }
    }

    /**
     * While the voice dialog is open its arrow points down and the flag filter button is hidden.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (dialog instanceof VoiceManagerDialog) {
            toolMore.setImageResource(R.mipmap.icon_more_down);
            flag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the arrow and shows the flag only when POI types exist, matching the rule in
     * fillUI.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof VoiceManagerDialog) {
            toolMore.setImageResource(R.mipmap.icon_more_up);
            if (scenicDetailBean != null && scenicDetailBean.getMarkers().getPois().size() > 0) {
                flag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the bean's favorite state in step with the result reported after a collect.
     */
    public void onCollectedSuccess(int is_fav) {
        scenicDetailBean.setIs_fav(is_fav);
    }

    /**
     * Built once; confirm starts the download through whichever download dialogs exist, turns on
     * progress events, shows the queued toast and closes all three dialogs, while cancel closes
     * only this one.
     */
    public void showAlertDialog() {
        if (customAlertDialog == null) {
            customAlertDialog = new CustomAlertDialog(this, ScreenUtil.getDisplayMetrics(this));
            customAlertDialog.setAlertContentText(R.string.can_be_continue_without_wifi);
            customAlertDialog.setConfirmText(R.string.confirm);
            customAlertDialog.setCancelText(R.string.cancel);
            customAlertDialog.setAlertDialogClickListener(new CustomAlertDialog.AlertDialogClickListener() {
                @Override
                public void clickConfirm() {
                    if (hintDownloadDialog != null) {
                        hintDownloadDialog.download();
                    }
                    if (downloadDialog != null) {
                        downloadDialog.download();
                    }
                    SMaoApplication.showDownloadProgress = true;
                    ToastUtil.showShortToast(BaseScenicDetailsActivity.this, R.string.add_in_download_queue);
                    customAlertDialog.dismiss();
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (hintDownloadDialog != null) {
                        hintDownloadDialog.dismiss();
                    }
                }

                @Override
                public void clickCancel() {
                    customAlertDialog.dismiss();
                }
            });
        }
        customAlertDialog.show();
    }

    private void initDownloadProgress() {
        mDownLoadProgressDialog = new DownloadProgressDialog(this);
        // 下载事件可能在对话框第一次显示之前到达，先创建好它的视图
        mDownLoadProgressDialog.create();
        mDownLoadProgressDialog.setDownloadInterface(new DownloadProgressDialog.DownloadInterface() {
            @Override
            public void pause() {
                // 6: download finished
                if (mDownLoadProgressDialog.getStatus() != 6) {
                    // Describes the first zip of the first area: the URL is the zip host plus the
                    // data URL, and the file name is the text after the last '/', e.g.
                    // "data/12/pkg.zip" gives "pkg.zip"; it goes to DownloadService with the pause
                    // action.
                    ScenicZipInfo scenicZipInfo = new ScenicZipInfo();
                    ScenicZip scenicZip = areaZips.get(0).getZips().get(0);
                    scenicZipInfo.setScenicId(scenicZip.getScenicId());
                    scenicZipInfo.setCityId(scenicZip.getCityId());
                    scenicZipInfo.setScenicName(scenicZip.getScenicName());
                    scenicZipInfo.setVersionId(scenicZip.getVersionId());
                    scenicZipInfo.setUrl(scenicZip.getZpiHost() + scenicZip.getDataUrl());
                    scenicZipInfo.setOriginalFileLength(scenicZip.getZipSize());
                    scenicZipInfo.setFolder(mContext.getExternalFilesDir("scenics").getAbsolutePath());
                    scenicZipInfo.setFileName(scenicZip.getDataUrl().substring(scenicZip.getDataUrl().lastIndexOf('/') + 1));
                    scenicZipInfo.setCountryId(countryId);
                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.setAction("com.sanmao.tailandtong:action_pause");
                    intent.putExtra("extra_app_info", scenicZipInfo);
                    startService(intent);
                }
            }

            @Override
            public void download() {
                // Builds the same ScenicZipInfo as pause and sends it with the download action; no
                // status check is done here.
                ScenicZipInfo scenicZipInfo = new ScenicZipInfo();
                ScenicZip scenicZip = areaZips.get(0).getZips().get(0);
                scenicZipInfo.setScenicId(scenicZip.getScenicId());
                scenicZipInfo.setCityId(scenicZip.getCityId());
                scenicZipInfo.setScenicName(scenicZip.getScenicName());
                scenicZipInfo.setVersionId(scenicZip.getVersionId());
                scenicZipInfo.setUrl(scenicZip.getZpiHost() + scenicZip.getDataUrl());
                scenicZipInfo.setOriginalFileLength(scenicZip.getZipSize());
                scenicZipInfo.setFolder(mContext.getExternalFilesDir("scenics").getAbsolutePath());
                scenicZipInfo.setFileName(scenicZip.getDataUrl().substring(scenicZip.getDataUrl().lastIndexOf('/') + 1));
                scenicZipInfo.setCountryId(countryId);
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("com.sanmao.tailandtong:action_download");
                intent.putExtra("extra_app_info", scenicZipInfo);
                mContext.startService(intent);
            }
        });
    }


}
