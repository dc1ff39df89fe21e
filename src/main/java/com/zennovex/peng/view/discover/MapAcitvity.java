/*
 * Shows a map screen that fetches nearby places of a chosen type from a paged web API, draws them
 * as numbered markers and mirrors them in a draggable bottom list. onCreate picks the centre:
 * either a coordinate passed with ACTION_SEARCH, or the first location fix, which
 * onLocationChanged turns into targetCoordinate and a call to loadMarkerInfo. loadMarkers puts
 * each fetched page into markersInfo, the list adapter and markers, whose indexes stay aligned,
 * and snapshots it into markersInfos so onLoadMore and onRefresh can step forwards and back
 * without refetching. Selection is shared through the map view's tag, which holds the selected
 * Marker, and each bean's checked flag, which colours its list row. Search screens return through
 * onActivityResult, which either re-checks a type button to reload or shows a single chosen place.
 */
package com.zennovex.peng.view.discover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.request.MapSearchRequest;
import com.zennovex.peng.bean.response.BaseScenicBean;
import com.zennovex.peng.bean.response.GoogleData;
import com.zennovex.peng.bean.response.Location;
import com.zennovex.peng.bean.response.MapMarkerResponse;
import com.zennovex.peng.bean.response.MarkerBean;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.manager.AMapManager;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.scenicdetails.LocalTileProvider;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.BottomDragLayout;
import com.zennovex.peng.widget.CustomXListView;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 地图
 * */
public class MapAcitvity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup
        .OnCheckedChangeListener, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource, CustomXListView.IXListViewListener {
    /**
     * Place types are sent as searchType in MapSearchRequest and read back from the search
     * screen's "searchType" extra. TEXT is the fallback when that extra is absent; it matches no
     * type button, so it triggers no reload.
     */
    public static final int SCENIC = 1;
    public static final int FOOD = 4;
    public static final int SHOPPING = 3;
    public static final int PLAY = 2;
    public static final int TEXT = 0;
    /**
     * This is the centre used when the launching intent carries no "lat"/"lng" extras. The
     * first-launch prompt in onLocationChanged also moves here.
     */
    public static final double DEFAULT_LAT = 13.7563309;
    public static final double DEFAULT_LNG = 100.5017651;
    public static final String ACTION_SEARCH = "action_search";
    public static final int SEARCH_MAP = 222;
    /**
     * Request code of the search launched from onCreate. In onActivityResult it matches neither
     * location-specific branch, so only the shared RESULT_OK and result-code paths handle it.
     */
    public static final int SEARCH_AROUND = 223;
    /**
     * Zoom level that every moveMapTo call animates to.
     */
    public static final int MAP_RANK = 15;
    /**
     * These request codes tell onActivityResult whether a search was centred on the user, which
     * recentres on the last fix, or on a list item, which draws the blue marker at
     * targetCoordinate.
     */
    public static final int REQUEST_CODE_MY_LOCATION = 4097;
    public static final int REQUEST_CODE_TARGET_LOCATION = 4098;
    /**
     * Places markers above the tile overlay, which initAMap adds at z-index 1.
     */
    private static final int MARKER_Z_INDEX = 2;
    private static final int GPS_SETTING_REQUEST_CODE = 4112; // gps 设置返回码
    private MapView mMapView;
    private Context mContext;
    private AMap aMap;
    /**
     * Token for the next result page, taken from the last response; empty means the server offered
     * no further page. loadMarkers sends it only while isLoadMore is set.
     */
    private String pagetoken;
    private BottomDragLayout contentWrapper;
    private ImageView mLocationIv, mUpIv, mDownIv, mBackIv, planPath;
    private RadioGroup mRadioGroup;
    private RadioButton mScenicRb, mPlayRb, mShoppingRb, mFoodRb;
    private RelativeLayout mSearchRl;
    /**
     * The single blue target marker. It has no title, so onMarkerClick ignores taps on it, and it
     * is not in markers, so clearMarkers leaves it in place.
     */
    private Marker blueMaker;
    private BitmapDescriptor mLocationBitmap;
    /**
     * Current place type, sent with every marker request and changed by the type buttons and
     * search results.
     */
    private int searchType = SCENIC;
    private boolean showGoT = true; // 是否显示“要不要去泰国？”提示
    /**
     * Last successful fix, handed to the search screen. It stays a default-constructed Location
     * until the first fix arrives.
     */
    private Location myLocation = new Location();
    private AMapManager aMapManager;
    private CustomProgressDialog mDialog;
    /**
     * Callback the map hands over in activate; each good fix is forwarded to it so the map draws
     * the location dot.
     */
    private OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private View mHandleIv;
    private CustomXListView mListView;
    private MapSpotAdapter mMapSpotAdapter;
    /**
     * Markers for the page on screen, kept at the same indexes as markersInfo, so a list position
     * or a bean's index finds its marker.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private boolean isRefresh = true;
    private boolean isLoading = false;
    private boolean noMoreData = false;
    private boolean isLoadMore = false;
    private DisplayImageOptions options;
    private Random random = null;
    private LocalTileProvider tileProvider = null;
    /**
     * One-shot flag: the next good fix recentres on the user and loads markers there, then
     * onLocationChanged clears it.
     */
    boolean needBackToMyLocation = false; // 是否要定位到我的位置
    /**
     * Centre of the current marker search and of later page requests. The search action, a fix, a
     * list item, a search result or the first-launch prompt can fill it.
     */
    private PathResponseBean.Coordinate targetCoordinate;
    /**
     * Each element is a copy of one loaded page, in load order; index pageIndex - 1 is the page on
     * screen.
     */
    private List<List<BaseScenicBean>> markersInfos = new ArrayList<>();
    /**
     * Items of the page on screen, backing both the list adapter and the numbered markers.
     */
    private List<BaseScenicBean> markersInfo = new ArrayList<>();
    /**
     * Number of the page on screen, counted from 1 after the first successful load; 0 means no
     * page is loaded yet.
     */
    private int pageIndex = 0;
    /**
     * When true, a type change searches around the last known fix; when false, it searches around
     * targetCoordinate.
     */
    private boolean aroundMyLocation = true;

    /**
     * Builds the views and the map first, because the search-action path and the first fix both
     * need the list, map and panel. With ACTION_SEARCH it switches to target mode and opens the
     * search screen. It then loads markers around the given coordinate at once while location
     * starts. Otherwise it waits for a fix through backToMyLocation(true).
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_main);

        mContext = this;
        mContext = this;
        //配置UIL选项
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.head_fail)//设置图片加载失败显示的图片
                .showImageForEmptyUri(R.mipmap.head_fail)//设置图片URL为空时显示的图片
                .displayer(new RoundedBitmapDisplayer(100))  //圆角是弧度角 ,100是宽度和高度的一半，表示图片显示圆形
                .build();
        initView(savedInstanceState);

        // Both extras fall back to the fixed centre, so a search action without coordinates still
        // searches somewhere.
        Intent intent = getIntent();
        double lat = intent.getDoubleExtra("lat", DEFAULT_LAT);
        double lng = intent.getDoubleExtra("lng", DEFAULT_LNG);
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase(ACTION_SEARCH)) {// 要搜索指定的目标位置
                showGoT = false;
                // Target mode makes later type changes search around targetCoordinate, and
                // onMapLoaded draws the blue marker there.
                changeTargetCoordinate(false);
                Intent searchIntent = new Intent(mContext, MapSearchActivity.class);
                searchIntent.putExtra("location", new Location(lat, lng));
                startActivityForResult(searchIntent, MapAcitvity.SEARCH_AROUND);
                targetCoordinate = new PathResponseBean.Coordinate();
                targetCoordinate.setLat(lat);
                targetCoordinate.setLng(lng);
            }
        }
        // Only the search action sets targetCoordinate before this point, so exactly one of these
        // two branches runs.
        if (targetCoordinate != null) {
            loadMarkerInfo(targetCoordinate);
            startLocation();
        }
        if (targetCoordinate == null) {
            backToMyLocation(true);// 获取当前位置信息
        }
    }

    /**
     * 点击定位当前
     * */
    private void backToMyLocation(boolean b) {
        showProgressDialog();
        startLocation();
        needBackToMyLocation = b;
    }

    /**
     * Creates the dialog once and reuses it afterwards. The back key can dismiss it, but touching
     * outside cannot.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new CustomProgressDialog(this);
            mDialog.setContentText(getResources().getString(R.string.loading));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);//将loading界面设置成可以被取消
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.show();
    }

    /**
     * Does nothing if showProgressDialog has never run.
     */
    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The scenic button is checked before setListeners attaches the group listener, so this
     * initial check triggers no load.
     */
    private void initView(Bundle savedInstanceState) {
        planPath = (ImageView) findViewById(R.id.iv_path);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mUpIv = (ImageView) findViewById(R.id.iv_up);
        mDownIv = (ImageView) findViewById(R.id.iv_down);
        mLocationIv = (ImageView) findViewById(R.id.iv_location);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mSearchRl = (RelativeLayout) findViewById(R.id.rl_search);
        mScenicRb = (RadioButton) findViewById(R.id.rb_map_scenic);
        mScenicRb.setChecked(true);
        mFoodRb = (RadioButton) findViewById(R.id.rb_map_food);
        mPlayRb = (RadioButton) findViewById(R.id.rb_map_play);
        mShoppingRb = (RadioButton) findViewById(R.id.rb_map_shopping);
        contentWrapper = (BottomDragLayout) findViewById(R.id.rl_content_wrapper);
        mHandleIv = findViewById(R.id.iv_handle);
        initListView();
        initAMap(savedInstanceState);
        setListeners();
    }

    /**
     * Pull-to-refresh starts disabled because here it means stepping back a page; onSuccess
     * enables it once a second page exists. Item taps and pull callbacks come back to this
     * activity.
     */
    private void initListView() {
        mListView = (CustomXListView) findViewById(R.id.lv_content);
        mListView.setHeaderDividersEnabled(false);
        mMapSpotAdapter = new MapSpotAdapter();
        mListView.setAdapter(mMapSpotAdapter);
        mListView.setPullRefreshEnable(false);// 禁用刷新
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void initAMap(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mMapView.getMap();
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        //自定义构造地图
        aMapManager = new AMapManager(this, aMap);
        aMapManager.initHeadImg();
        //要加载的地图存储路径
        File file = new File(this.getExternalFilesDir(null) + "/cache/map");
        if (!file.exists()) {
            file.mkdirs();
        }
        random = new Random();
        // Supplies tile URLs only for zoom 10 and below. For example, x=3, y=5, zoom=4 gives a
        // base from AMapUtil.getGoogleMapTileUrl followed by "&x=3&y=5&z=4". Deeper zoom levels
        // get null. random.nextInt(3) picks base 0, 1 or 2 for each tile.
        tileProvider = new LocalTileProvider(file.getAbsolutePath(), this) {
            @Override
            public String getTileUrl(int x, int y, int zoom) {
                String googleTileUrl = null;
                if (zoom <= 10) {
                    googleTileUrl = AMapUtil.getGoogleMapTileUrl(random.nextInt(3)) + "&x=" + x + "&y=" + y + "&z=" + zoom;
                    LogUtil.i("mapdev", "googleTileUrl: " + googleTileUrl);
                }
                return googleTileUrl;
            }
        };
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                .diskCacheDir(file.getAbsolutePath())
                .diskCacheSize(5 * 1024) // 缓存大小5M
                .diskCacheEnabled(true)
                .zIndex(1);
        aMap.addTileOverlay(tileOverlayOptions);

        aMap.setLocationSource(this);// 设置定位监听
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);

        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // Once the map has loaded, target mode draws the blue marker at targetCoordinate and
        // centres on it. In my-location mode, the fix handling does the centring instead.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (!aroundMyLocation) {
                    addBlueMarker(targetCoordinate);
                    moveMapTo(targetCoordinate.getLat(), targetCoordinate.getLng());
                }
            }
        });

    }

    /**
     * 开启定位服务
     */
    private void startLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模
            // 式，Device_Sensors是仅设备模式
            mLocationOption.setOnceLocation(false);// 单次定位 false(默认)表示连续定位
            mLocationClient.setLocationOption(mLocationOption);
        }
        if (!mLocationClient.isStarted()) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, ScreenUtil.getDisplayMetrics(this));
                customAlertDialog.setAlertContentText(R.string.open_gps);
                customAlertDialog.setConfirmText(R.string.confirm);
                customAlertDialog.setCancelText(R.string.cancel);
                customAlertDialog.setAlertDialogClickListener(new CustomAlertDialog.AlertDialogClickListener() {
                    @Override
                    public void clickConfirm() {
                        // 跳转GPS设置界面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_SETTING_REQUEST_CODE);
                    }

                    @Override
                    public void clickCancel() {
                        mLocationClient.startLocation();
                    }
                });
                customAlertDialog.show();
            } else {
                mLocationClient.startLocation();
            }
        }
    }

    /**
     * All button taps go to onClick, and type changes go to onCheckedChanged.
     */
    private void setListeners() {
        mSearchRl.setOnClickListener(this);
        mLocationIv.setOnClickListener(this);
        mUpIv.setOnClickListener(this);
        mDownIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        planPath.setOnClickListener(this);
        mHandleIv.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Switches between searching around the user (true) and around targetCoordinate (false);
     * loadMarkersInfo reads the choice.
     */
    private void changeTargetCoordinate(boolean aroundMyLocation) {
        this.aroundMyLocation = aroundMyLocation;
    }

    /**
     * 加载周边标记点信息，从第一页开始分页加载
     */
    private void loadMarkerInfo(PathResponseBean.Coordinate coordinate) {
        showProgressDialog();
        pageIndex = 0;
        markersInfos.clear();
        if (mHandleIv.getVisibility() != View.VISIBLE) {
            mHandleIv.setVisibility(View.VISIBLE);
        }
        if (contentWrapper.getStatus() != 1) {
            contentWrapper.close();//关闭
        }
        mListView.setPullLoadEnable(true);
        loadMarkers(coordinate);
    }

    /**
     * Posts the centre and searchType, plus pagetoken when continuing to the next page, and
     * handles the reply asynchronously. On success with data, it raises pageIndex, replaces
     * markersInfo and the markers with the new page, snapshots it into markersInfos and stores the
     * next token. Every outcome dismisses the dialog and clears the flags, so onLoadMore can run
     * again.
     */
    private void loadMarkers(PathResponseBean.Coordinate coordinate) {
        String url = "http://api.example/api/gmap/places";
        MapSearchRequest bean = null;
        if (pagetoken != null && isLoadMore) {
            bean = new MapSearchRequest(new Location(coordinate.getLat(), coordinate.getLng()).toString(), searchType,
                    pagetoken);
        } else {
            bean = new MapSearchRequest(new Location(coordinate.getLat(), coordinate.getLng()).toString(), searchType);
        }
        JsonAbsRequest<MapMarkerResponse> request = new JsonAbsRequest<MapMarkerResponse>(url, bean) {
        };
        request.setHttpListener(new HttpListener<MapMarkerResponse>() {
            @Override
            public void onSuccess(MapMarkerResponse mapMarkerResponse, Response<MapMarkerResponse> response) {
                super.onSuccess(mapMarkerResponse, response);
                LogUtil.i("mapdev321", "加载标记点数据");
                mListView.stopLoadMore();
                // Only error code "1" counts as success. A null body, a null code or any other
                // code falls to the error toast below.
                if (mapMarkerResponse != null && mapMarkerResponse.getErrorCode() != null && mapMarkerResponse
                        .getErrorCode().equals("1")) {
                    MapMarkerResponse.Result result = mapMarkerResponse.getResult();
                    // No data here means getGoogle_data is null and getSanmao_data is null or
                    // empty. The page and markers already on screen are then left untouched.
                    if (result.getMarkers().getGoogle_data() == null && (result.getMarkers().getSanmao_data() == null
                            || result.getMarkers().getSanmao_data().size() == 0)) {
                        ToastUtil.showShortToast(MapAcitvity.this, R.string.no_data);
                        dismissProgressDialog();
                        setIsLoading(false);
                        setIsRefresh(false);
                        setIsLoadMore(false);
                    } else {
                        // The page count rises only when data arrived. From the second page on,
                        // pulling down can step back.
                        pageIndex++;
                        if (pageIndex > 1) {
                            mListView.setPullRefreshEnable(true);
                        }
                        markersInfo.clear();
                        clearMarkers();
                        pagetoken = mapMarkerResponse.getResult().getPagetoken();
                        // An empty token ends paging, so pull-up stays disabled until
                        // loadMarkerInfo turns it on again.
                        if (TextUtils.isEmpty(pagetoken)) {
                            mListView.setPullLoadEnable(false);
                        }
                        MarkerBean markerBean = mapMarkerResponse.getResult().getMarkers();
                        // Sanmao_data wins when it is non-empty. Otherwise the earlier no-data
                        // check guarantees that getGoogle_data is present.
                        if (markerBean.getSanmao_data() != null && markerBean.getSanmao_data().size() > 0) {
                            for (int i = 0; i < markerBean.getSanmao_data().size(); i++) {
                                ScenicBean scenicBean = markerBean.getSanmao_data().get(i);
                                // 去掉坐标上的偏移量后再转换
                                int key = scenicBean.getCity_id() + scenicBean.getCity_id() * scenicBean.getId();
                                DPoint dPoint = AMapUtil.getDPoint(mContext, scenicBean.getLat() - key, scenicBean
                                        .getLng() - key);
                                scenicBean.setLat(dPoint.getLatitude());
                                scenicBean.setLng(dPoint.getLongitude());
                                addMarker(i, R.drawable.icon_marker_green, markerBean.getSanmao_data().get(i));
                            }
                            markersInfo.addAll(markerBean.getSanmao_data());
                        } else {
                            if (markerBean.getGoogle_data() != null) {
                                for (int i = 0; i < markerBean.getGoogle_data().size(); i++) {
                                    addMarker(i, R.drawable.icon_marker_green, markerBean.getGoogle_data().get(i));
                                }
                                markersInfo.addAll(markerBean.getGoogle_data());
                            } else {
                                pagetoken = null;
                            }
                        }
                        // A copy is stored because markersInfo is cleared and refilled on every
                        // page change, while the snapshot must keep this page.
                        List<BaseScenicBean> pageItemInfo = new ArrayList<>();
                        pageItemInfo.addAll(markersInfo);
                        markersInfos.add(pageItemInfo);
                        mMapSpotAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                        setIsLoading(false);
                        setIsRefresh(false);
                        setIsLoadMore(false);
                    }
                } else {
                    ToastUtil.showShortToast(MapAcitvity.this, R.string.load_data_error);
                    dismissProgressDialog();
                    setIsLoading(false);
                    setIsRefresh(false);
                    setIsLoadMore(false);
                }

            }

            // Failures leave the current page and markers in place. CHttpExceptionHandler reports
            // the error after the flags and footer are reset.
            @Override
            public void onFailure(HttpException e, Response<MapMarkerResponse> response) {
                super.onFailure(e, response);
                setIsLoading(false);
                setIsRefresh(false);
                setIsLoadMore(false);
                dismissProgressDialog();
                mListView.stopLoadMore();
                new CHttpExceptionHandler(MapAcitvity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Keeps at most one blue target marker by removing the previous one before adding the new one.
     * It is built from the marker layout with no index label or title.
     */
    public void addBlueMarker(PathResponseBean.Coordinate targetCoordinate) {
        if (blueMaker != null) {
            blueMaker.remove();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_marker, null);
        ImageView markerPic = (ImageView) view.findViewById(R.id.markerImage);
        markerPic.setImageResource(R.drawable.icon_marker_old);
        MarkerOptions markerOption = new MarkerOptions().zIndex(MARKER_Z_INDEX).icon(
                BitmapDescriptorFactory.fromView(view)).position(new LatLng(targetCoordinate.getLat(),
                targetCoordinate.getLng()));
        blueMaker = aMap.addMarker(markerOption);
    }

    /**
     * Stamps the bean with position i, draws it with a label and title of i + 1 (i = 0 shows "1"),
     * attaches the bean as the marker's object and inserts the marker at index i. markers must
     * already hold at least i entries. That holds when a page is drawn from 0 upward after
     * clearMarkers, or when a marker is re-added at the index it was removed from.
     */
    public void addMarker(int i, int imgResId, GoogleData markerInfo) {
        markerInfo.setIndex(i);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_marker, null);
        ImageView markerPic = (ImageView) view.findViewById(R.id.markerImage);
        markerPic.setImageResource(imgResId);
        TextView nameText = (TextView) view.findViewById(R.id.indexText);
        nameText.setText(String.valueOf(i + 1));
        MarkerOptions markerOption = new MarkerOptions().zIndex(MARKER_Z_INDEX).icon(BitmapDescriptorFactory
                .fromView(view)).position(new LatLng(markerInfo.getLocation().getLat(), markerInfo.getLocation()
                .getLng())).title(String.valueOf(i + 1));
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(markerInfo);
        markers.add(i, marker);
    }

    /**
     * Same as the GoogleData overload, except the position comes from the bean's own lat and lng,
     * which loadMarkers has already converted.
     */
    public void addMarker(int i, int imgResId, ScenicBean markerInfo) {
        markerInfo.setIndex(i);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_marker, null);
        ImageView markerPic = (ImageView) view.findViewById(R.id.markerImage);
        markerPic.setImageResource(imgResId);
        TextView nameText = (TextView) view.findViewById(R.id.indexText);
        nameText.setText(String.valueOf(i + 1));
        MarkerOptions markerOption = new MarkerOptions().zIndex(MARKER_Z_INDEX).icon(BitmapDescriptorFactory
                .fromView(view)).position(new LatLng(markerInfo.getLat(), markerInfo.getLng())).title(String.valueOf
                (i + 1));
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(markerInfo);
        markers.add(i, marker);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Only recentres and switches to my-location mode. Markers are not reloaded until
                // the next type change.
                AMapLocation location = mLocationClient.getLastKnownLocation();
                if (location != null) {
                    moveMapTo(location.getLatitude(), location.getLongitude());
                    changeTargetCoordinate(true);
                } else {
                    ToastUtil.showShortToast(MapAcitvity.this, "无法获取当前位置");
                }
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_search:
                Intent intent = new Intent(mContext, MapSearchActivity.class);
                // Passes the latest fix, or an empty Location if no fix has arrived yet.
                intent.putExtra("location", myLocation);
                this.startActivityForResult(intent, REQUEST_CODE_MY_LOCATION);
                break;

            case R.id.iv_up:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.iv_down:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.iv_path:// 计划路线
                // Opens route planning with only a start point, taken from the last known fix.
                AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
                if (aMapLocation != null) {
                    Intent planPathIntent = new Intent(mContext, PlanPathActivity.class);
                    PathResponseBean.Coordinate startPosition = new PathResponseBean.Coordinate();
                    startPosition.setName(getString(R.string.my_location));
                    startPosition.setLat(aMapLocation.getLatitude());
                    startPosition.setLng(aMapLocation.getLongitude());
                    planPathIntent.putExtra("startPosition", startPosition);
                    startActivity(planPathIntent);
                } else {
                    ToastUtil.showShortToast(MapAcitvity.this, "无法获取当前位置");
                }
                break;

            case R.id.iv_handle:
                // Statuses 1 and 2 open the panel and status 0 closes it; any other status does
                // nothing.
                if (contentWrapper.getStatus() == 1) {
                    contentWrapper.open();
                } else if (contentWrapper.getStatus() == 0) {
                    contentWrapper.close();
                } else if (contentWrapper.getStatus() == 2) {
                    contentWrapper.open();
                }
                break;
        }
    }

    /**
     * Returning from GPS settings restarts location whatever the user chose there. Every other
     * result needs data. RESULT_OK carries a searchType and reloads through the type buttons.
     * Result codes 100 and 101 carry one chosen place, which replaces the page as a single blue
     * marker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_SETTING_REQUEST_CODE) {
            startLocation();
        } else {
            if (data != null) {
                LogUtil.i("mapdev", "onActivityResult加载标记点");
                if (resultCode == RESULT_OK) {
                    // A missing extra gives TEXT, which matches no case below, so the cleared
                    // group stays unchecked and nothing reloads.
                    searchType = data.getIntExtra("searchType", TEXT);
                    if (requestCode == REQUEST_CODE_MY_LOCATION) {
                        AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
                        if (aMapLocation != null) {
                            moveMapTo(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            aroundMyLocation = true;
                        } else {
                            ToastUtil.showShortToast(MapAcitvity.this, "无法获取当前位置");
                        }
                    } else if (requestCode == REQUEST_CODE_TARGET_LOCATION) {
                        // targetCoordinate was set by the list item's search-around tap before the
                        // search screen opened.
                        addBlueMarker(targetCoordinate);
                        changeTargetCoordinate(false);
                        aroundMyLocation = false;
                    }
                    // Cleared first, so checking a button always fires onCheckedChanged, which
                    // reloads the markers for the returned type around the new centre.
                    mRadioGroup.clearCheck();
                    switch (searchType) {
                        case SCENIC:
                            mScenicRb.setChecked(true);
                            break;
                        case PLAY:
                            mPlayRb.setChecked(true);
                            break;
                        case SHOPPING:
                            mShoppingRb.setChecked(true);
                            break;
                        case FOOD:
                            mFoodRb.setChecked(true);
                            break;
                    }

                }
                // Result 100 holds a GoogleData. Its name and coordinates become the target, so
                // later type changes search around it.
                if (resultCode == 100) {
                    GoogleData googleData = (GoogleData) data.getSerializableExtra("googleData");
                    if (targetCoordinate == null) {
                        targetCoordinate = new PathResponseBean.Coordinate();
                    }
                    targetCoordinate.setName(googleData.getName());
                    targetCoordinate.setLat(googleData.getLat());
                    targetCoordinate.setLng(googleData.getLng());

                    aroundMyLocation = false;
                    moveMapTo(googleData.getLocation().getLat(), googleData.getLocation().getLng());
                    // Markers are cleared before the bean is added at index 0, because addMarker
                    // inserts by index. Clearing also drops any old selection.
                    clearMarkers();
                    addMarker(0, R.drawable.icon_marker_blue, googleData);
                    // Hiding the handle and disabling pull-up leaves a single-item page;
                    // loadMarkerInfo shows the handle again on the next search.
                    mHandleIv.setVisibility(View.GONE);
                    markersInfo.clear();
                    markersInfo.add(googleData);
                    pagetoken = null;
                    mListView.setPullLoadEnable(false);
                    mMapSpotAdapter.notifyDataSetChanged();
                    if (contentWrapper.getStatus() == 1) {
                        contentWrapper.halfOpen();
                    }
                    contentWrapper.postInvalidate();
                    // 重置RadioButton
                    mRadioGroup.clearCheck();
                }
                // Result 101 mirrors result 100 for a ScenicBean, whose own lat and lng place the
                // marker.
                if (resultCode == 101) {
                    ScenicBean scenicBean = (ScenicBean) data.getSerializableExtra("scenicBean");
                    if (targetCoordinate == null) {
                        targetCoordinate = new PathResponseBean.Coordinate();
                    }
                    targetCoordinate.setName(scenicBean.getName());
                    targetCoordinate.setLat(scenicBean.getLat());
                    targetCoordinate.setLng(scenicBean.getLng());
                    aroundMyLocation = false;
                    clearMarkers();
                    moveMapTo(scenicBean.getLat(), scenicBean.getLng());
                    addMarker(0, R.drawable.icon_marker_blue, scenicBean);
                    mHandleIv.setVisibility(View.GONE);
                    markersInfo.clear();
                    markersInfo.add(scenicBean);
                    pagetoken = null;
                    mListView.setPullLoadEnable(false);
                    mMapSpotAdapter.notifyDataSetChanged();
                    if (contentWrapper.getStatus() == 1) {
                        contentWrapper.halfOpen();
                    }
                    contentWrapper.postInvalidate();
                    // 重置RadioButton
                    mRadioGroup.clearCheck();
                }

            }
        }

    }

    /**
     * 地图移至指定具体坐标
     */
    private void moveMapTo(double lat, double lng) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), MAP_RANK));
    }

    /**
     * Tears down the map view, the location client and the tile provider's downloads before the
     * activity finishes being destroyed.
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();// 此方法必须重写
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
        if (tileProvider != null) {
            tileProvider.shutdownDownlaod();
        }
        if (mLocationBitmap != null) {
            mLocationBitmap.recycle();
            mLocationBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * The map view receives each lifecycle call alongside the activity, here and in onPause and
     * onSaveInstanceState.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();// 此方法必须重写
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();// 此方法必须重写
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    /**
     * The map hands over its listener here. onLocationChanged forwards every good fix to it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    /**
     * Stops and destroys the client and drops the reference, so a later startLocation builds a new
     * one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Error code 0 marks a good fix. Such a fix may show a first-launch prompt, runs a pending
     * backToMyLocation request once, records myLocation and forwards the fix to the map's dot. Any
     * other code dismisses the loading dialog and toasts the code and its info.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            ToastUtil.showShortToast(mContext, "定位失败,");
        } else if (aMapLocation.getErrorCode() == 0) {
            String country = aMapLocation.getCountry();
            // The first-launch flag is cleared before the country test, so the prompt is weighed
            // only once. When showGoT is false, as with the search action, the flag stays set for
            // a later launch.
            boolean isFirst = SMaoApplication.isFirst();
            if (isFirst && showGoT) {//第一次进入app
                SMaoApplication.setIsFirst(false);//设置为false
                // Only a country equal to "中国", or to "china" ignoring case, gets the prompt.
                if (country.equals("中国") || country.equalsIgnoreCase("china")) {
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(R.string.friend_hint)
                            .setMessage(R.string.enter_go_thailand).setNegativeButton(R.string.cancel, new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    }).setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting moves to the default centre, switches to target mode and
                            // loads markers there, replacing what the first fix may already have
                            // loaded.
                            moveMapTo(DEFAULT_LAT, DEFAULT_LNG);
                            changeTargetCoordinate(false);
                            if (targetCoordinate == null) {
                                targetCoordinate = new PathResponseBean.Coordinate();
                            }
                            targetCoordinate.setLat(DEFAULT_LAT);
                            targetCoordinate.setLng(DEFAULT_LNG);
                            targetCoordinate.setName("曼谷");
                            loadMarkerInfo(targetCoordinate);
                        }
                    }).create();
                    dialog.show();
                }
            }
            // Cleared before use so continuous fixes do not reload markers each time; only
            // backToMyLocation(true) sets it again.
            if (needBackToMyLocation) {
                needBackToMyLocation = false;
                if (targetCoordinate == null) {
                    targetCoordinate = new PathResponseBean.Coordinate();
                }
                targetCoordinate.setLat(aMapLocation.getLatitude());
                targetCoordinate.setLng(aMapLocation.getLongitude());
                targetCoordinate.setName(getString(R.string.my_location));
                moveMapTo(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                loadMarkerInfo(targetCoordinate);
            }

            // Updated on every good fix, since location runs continuously.
            myLocation = new Location(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mListener.onLocationChanged(aMapLocation);// 显示定位数据到蓝点
        } else {
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            dismissProgressDialog();
            ToastUtil.showShortToast(mContext, errText);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtil.i("mapdev121", "选中的ID:" + mRadioGroup.getCheckedRadioButtonId());
        switch (checkedId) {
            case R.id.rb_map_scenic:
                LogUtil.i("mapdev121", "景点：" + mScenicRb.isChecked());
                searchType = SCENIC;
                if (mScenicRb.isChecked()) {
                    loadMarkersInfo();
                }
                break;
            case R.id.rb_map_food:
                searchType = FOOD;
                if (mFoodRb.isChecked()) {
                    loadMarkersInfo();
                }
                break;
            case R.id.rb_map_shopping:
                searchType = SHOPPING;
                if (mShoppingRb.isChecked()) {
                    loadMarkersInfo();
                }
                break;
            case R.id.rb_map_play:
                searchType = PLAY;
                if (mPlayRb.isChecked()) {
                    loadMarkersInfo();
                }
                break;
        }
    }

    /**
     * In my-location mode it searches around the last known fix, labelled with the my-location
     * string, and only toasts when no fix exists. In target mode it reuses targetCoordinate.
     */
    private void loadMarkersInfo() {
        if (aroundMyLocation) {
            AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
            if (aMapLocation != null) {
                loadMarkerInfo(new PathResponseBean.Coordinate(getString(R.string.my_location), aMapLocation
                        .getLatitude(), aMapLocation.getLongitude()));
            } else {
                ToastUtil.showShortToast(MapAcitvity.this, "无法获取当前位置，请确定已开启定位权限");
            }
        } else {
            loadMarkerInfo(targetCoordinate);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LogUtil.i("监听Marker", marker.toString());
        if (marker.getTitle() != null) {
            refreshOldMarker();
            BaseScenicBean markerBean = (BaseScenicBean) marker.getObject();
            mMapView.setTag(marker);
            markersInfo.get(markerBean.getIndex()).setIs_Checked(true);
            mMapSpotAdapter.notifyDataSetChanged();
            if (contentWrapper.getStatus() == 1) {
                contentWrapper.halfOpen();
            }
            moveMapTo(markerBean.getLat(), markerBean.getLng());
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_marker, null);
            ImageView markerPic = (ImageView) view.findViewById(R.id.markerImage);
            TextView nameText = (TextView) view.findViewById(R.id.indexText);
            markerPic.setImageResource(R.drawable.icon_marker_blue);
            nameText.setText(String.valueOf(markerBean.getIndex() + 1));
            marker.setIcon(BitmapDescriptorFactory.fromView(view));
            mListView.smoothScrollToPosition(markerBean.getIndex() + 1);
            mListView.setSelection(markerBean.getIndex() + 1);
        }
        return true;
    }

    /**
     * Selection path for list taps. Like onMarkerClick, it restores the previous selection,
     * records the marker in the tag, checks its bean and centres on it. It colours the row found
     * by its name tag directly, and leaves the icon, panel and scroll alone, since onItemClick has
     * already re-added the marker in blue.
     */
    public boolean clickMarker(Marker marker) {
        refreshOldMarker();
        BaseScenicBean markerBean = (BaseScenicBean) marker.getObject();
        mMapView.setTag(marker);
        markersInfo.get(markerBean.getIndex()).setIs_Checked(true);
        View selectView = mListView.findViewWithTag(markerBean.getName());
        if (selectView != null) {
            selectView.setBackgroundResource(R.color.checked_color);
        }
        moveMapTo(markerBean.getLat(), markerBean.getLng());
        return true;
    }

    /**
     * Clearing the tag stops refreshOldMarker from applying a removed marker's index to the next
     * page.
     */
    public void clearMarkers() {
        mMapView.setTag(null);
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 将上一个被选中的点标记恢复为未被选中状态
     */
    public void refreshOldMarker() {
        Marker oldMarker = null;
        GoogleData googleData = null;
        ScenicBean scenicBean = null;
        if (mMapView.getTag() != null) {
            oldMarker = (Marker) mMapView.getTag();
            Object object = oldMarker.getObject();
            BaseScenicBean baseScenicBean = (BaseScenicBean) object;
            markersInfo.get(baseScenicBean.getIndex()).setIs_Checked(false);
            View v = mListView.findViewWithTag(baseScenicBean.getName());
            if (v != null) {
                v.setBackgroundResource(R.color.white);
            }
            if (object instanceof GoogleData) {
                googleData = (GoogleData) object;
            } else if (object instanceof ScenicBean) {
                scenicBean = (ScenicBean) object;
            }
        }
        if (oldMarker != null) {
            if (googleData != null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_marker, null);
                ImageView markerPic = (ImageView) view.findViewById(R.id.markerImage);
                TextView nameText = (TextView) view.findViewById(R.id.indexText);
                markerPic.setImageResource(R.drawable.icon_marker_green);
                nameText.setText(String.valueOf(googleData.getIndex() + 1));
                oldMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                markersInfo.get(googleData.getIndex()).setIs_Checked(false);
            } else if (scenicBean != null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_marker, null);
                ImageView markerPic = (ImageView) view.findViewById(R.id.markerImage);
                TextView nameText = (TextView) view.findViewById(R.id.indexText);
                markerPic.setImageResource(R.drawable.icon_marker_green);
                nameText.setText(String.valueOf(scenicBean.getIndex() + 1));
                oldMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                markersInfo.get(scenicBean.getIndex()).setIs_Checked(false);
            }
        }
    }

    /**
     * Renders markersInfo as numbered rows. getItem and getItemId return the position itself, so
     * callers index markersInfo directly.
     */
    public class MapSpotAdapter extends BaseAdapter {
        //配置UIL选项
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .showImageOnFail(R.mipmap.image_nothing)//设置图片加载失败显示的图片
                .showImageForEmptyUri(R.mipmap.image_nothing)//设置图片URL为空时显示的图片
                .showImageOnLoading(R.mipmap.rectangle_loading)  //设置图片在下载前时显示的图片
                .build();
        @Override
        public int getCount() {
            return markersInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * After every data change the list moves to position 1, its first row after the header.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            mListView.setSelection(1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MapSpotHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_spot, null);
                holder = new MapSpotHolder();
                holder.addressTv = (TextView) convertView.findViewById(R.id.tv_address);
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holder.scenicIv = (ImageView) convertView.findViewById(R.id.iv_scenic);
                holder.distenceTv = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.searchRimLl = (LinearLayout) convertView.findViewById(R.id.ll_search_rim);
                holder.gotoLl = (LinearLayout) convertView.findViewById(R.id.ll_go_to);
                holder.mBgLl = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                holder.playIv = (ImageView) convertView.findViewById(R.id.iv_play);
                convertView.setTag(holder);

            } else {
                holder = (MapSpotHolder) convertView.getTag();
            }
            final BaseScenicBean baseScenicBean = markersInfo.get(position);
            if (baseScenicBean instanceof ScenicBean) {
                holder.playIv.setVisibility(View.VISIBLE);
            } else {
                holder.playIv.setVisibility(View.GONE);
            }
            holder.nameTv.setText(position + 1 + "." + baseScenicBean.getName());
            holder.addressTv.setText(baseScenicBean.getAdress());
            // The image view's tag remembers the URL last requested, so a recycled row that
            // already shows the same picture is not reloaded.
            if (holder.scenicIv.getTag() == null || !((String) holder.scenicIv.getTag()).equals(baseScenicBean
                    .getPicUrl())) {
                ImageLoader.getInstance().displayImage(baseScenicBean.getPicUrl(), holder.scenicIv, options);

            }
            holder.scenicIv.setTag(baseScenicBean.getPicUrl());
            LogUtil.i("加载图片", baseScenicBean.getPicUrl());
            holder.mBgLl.setTag(baseScenicBean.getName());

            if (baseScenicBean.is_Checked()) {
                holder.mBgLl.setBackgroundColor(getResources().getColor(R.color.checked_color));
            } else {
                holder.mBgLl.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Distance is the straight-line metres to the last known fix, cut to whole metres.
            // From 1000 m it is shown in whole kilometres by integer division, so 2750 becomes
            // "2km" while 999 stays "999m".
            AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
            if (aMapLocation == null) {
                holder.distenceTv.setText("无法获取当前位置");
            } else {
                int distance = (int) AMapUtils.calculateLineDistance(new LatLng(baseScenicBean.getLat(),
                        baseScenicBean.getLng()), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude
                        ()));
                if (distance >= 1000) {
                    distance = distance / 1000;
                    holder.distenceTv.setText(distance + "km");
                } else {
                    holder.distenceTv.setText(distance + "m");
                }
            }
            // Searching around an item makes it the target and switches to target mode. It then
            // opens the search screen with the item's name and position for
            // REQUEST_CODE_TARGET_LOCATION, whose OK result draws the blue marker there.
            holder.searchRimLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (targetCoordinate == null) {
                        targetCoordinate = new PathResponseBean.Coordinate();
                    }
                    targetCoordinate.setLat(baseScenicBean.getLat());
                    targetCoordinate.setLng(baseScenicBean.getLng());
                    targetCoordinate.setName(baseScenicBean.getName());
                    aroundMyLocation = false;
                    Intent intent = new Intent(mContext, MapSearchActivity.class);
                    intent.putExtra("place", baseScenicBean.getName());
                    intent.putExtra("location", new Location(baseScenicBean.getLat(), baseScenicBean.getLng()));
                    startActivityForResult(intent, REQUEST_CODE_TARGET_LOCATION);
                }
            });
            // Plans a route from the last known fix to this item; with no fix it only toasts.
            holder.gotoLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
                    if (aMapLocation == null) {
                        ToastUtil.showShortToast(mContext, "无法获取当前位置");
                    } else {
                        Intent intent = new Intent(mContext, PlanPathActivity.class);
                        PathResponseBean.Coordinate startPosition = new PathResponseBean.Coordinate();
                        startPosition.setName(getString(R.string.my_location));
                        startPosition.setLat(aMapLocation.getLatitude());
                        startPosition.setLng(aMapLocation.getLongitude());
                        intent.putExtra("startPosition", startPosition);
                        PathResponseBean.Coordinate endPosition = new PathResponseBean.Coordinate();
                        endPosition.setName(baseScenicBean.getName());
                        endPosition.setLat(baseScenicBean.getLat());
                        endPosition.setLng(baseScenicBean.getLng());
                        intent.putExtra("endPosition", endPosition);
                        startActivity(intent);
                    }


                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's child views so getView does not search the layout again for a reused row.
     */
    class MapSpotHolder {
        public LinearLayout mBgLl, gotoLl, searchRimLl;
        public TextView addressTv;
        public TextView nameTv, distenceTv;
        public ImageView scenicIv, playIv;
    }

    /**
     * 设置是否正在执行刷新操作
     * @param refresh 是否正在执行刷新操作
     */
    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * 设置是否正在加载数据
     * @param loading 是否正在加载数据
     */
    public void setIsLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 设置是否正在加载下一页
     */
    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            mListView.stopRefresh();
            return;
        } else if (pageIndex <= 1) {
            ToastUtil.showShortToast(MapAcitvity.this, "已到达第一页");
            mListView.stopRefresh();
            mListView.setPullRefreshEnable(false);
            return;
        } else {
            setIsRefresh(true);
            setIsLoading(true);
            pageIndex--;
            if (markersInfos.size() > pageIndex) {
                mListView.setPullLoadEnable(true);
            }
            markersInfo.clear();
            markersInfo.addAll(markersInfos.get(pageIndex - 1));
            clearMarkers();
            // Markers are redrawn from the cached beans in order, so each keeps index i and the
            // label i + 1.
            for (int i = 0; i < markersInfo.size(); i++) {
                BaseScenicBean bean = markersInfo.get(i);
                if (bean instanceof ScenicBean) {
                    addMarker(i, R.drawable.icon_marker_green, (ScenicBean) bean);
                } else if (bean instanceof GoogleData) {
                    addMarker(i, R.drawable.icon_marker_green, (GoogleData) bean);
                }
            }
            mMapSpotAdapter.notifyDataSetChanged();
            setIsLoading(false);
            setIsRefresh(false);
            mListView.stopRefresh();
            return;
        }
    }

    @Override
    public void onLoadMore() {
        // A null pagetoken with no cached next page means no further page can be had.
        if (pagetoken == null && markersInfos.size() <= pageIndex) {
            ToastUtil.showShortToast(MapAcitvity.this, R.string.no_broadcast_data);
            mListView.stopLoadMore();
            return;
        } else {
            if (isLoading) {
                return;
            }
            setIsRefresh(false);
            setIsLoading(true);
            setIsLoadMore(true);
            if (markersInfos.size() > pageIndex) {
                markersInfo.clear();
                clearMarkers();
                markersInfo.addAll(markersInfos.get(pageIndex));
                pageIndex++;
                for (int i = 0; i < markersInfo.size(); i++) {
                    BaseScenicBean bean = markersInfo.get(i);
                    if (bean instanceof ScenicBean) {
                        addMarker(i, R.drawable.icon_marker_green, (ScenicBean) bean);
                    } else if (bean instanceof GoogleData) {
                        addMarker(i, R.drawable.icon_marker_green, (GoogleData) bean);
                    }
                }
                mMapSpotAdapter.notifyDataSetChanged();
                setIsLoading(false);
                setIsLoadMore(false);
                mListView.stopLoadMore();
            } else {
                // isLoadMore is now set, so loadMarkers sends pagetoken. Its callbacks clear the
                // flags and stop the footer.
                loadMarkers(targetCoordinate);
            }
            LogUtil.i("mapdev", "onLoadMore 加载标记点");
        }

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (contentWrapper.getStatus() != 1) {
            contentWrapper.close();//关闭
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部，减去头部所占位置
        position = position - 1;
        if (position >= 0 && position < markersInfo.size()) {
            BaseScenicBean baseScenicBean = markersInfo.get(position);
            if (baseScenicBean.is_Checked()) {
                if (baseScenicBean instanceof ScenicBean) {
                    ScenicBean scenicBean = (ScenicBean) baseScenicBean;
                    Intent intent;
                    // map_type 1 opens the map navigator, centred on the coordinates (decoded when
                    // loaded). Any other value opens the plane navigator, which receives only the scenic id.
                    if (scenicBean.getMap_type() == 1) {
                        intent = new Intent(mContext, MapNavigateActivity.class);
                        intent.putExtra("center_lat", scenicBean.getLat());
                        intent.putExtra("center_lng", scenicBean.getLng());
                    } else {
                        intent = new Intent(mContext, PlaneNavigateActivity.class);
                    }
                    intent.putExtra("scenic_id", scenicBean.getId());
                    startActivity(intent);
                } else {
                    // Any item here that is not a ScenicBean is treated as GoogleData and opened
                    // by its place id.
                    GoogleData googleData = (GoogleData) baseScenicBean;
                    Intent intent = new Intent(mContext, MapSpotDetailActivity.class);
                    intent.putExtra("placeId", googleData.getPlace_id());
                    startActivity(intent);
                }
            } else {
                // Removing and then re-adding at the same position keeps the index order, and
                // addMarker re-stamps the bean with that same index.
                Marker oldMarker = markers.remove(position);
                oldMarker.remove();
                if (baseScenicBean instanceof GoogleData) {
                    addMarker(position, R.drawable.icon_marker_blue, (GoogleData) baseScenicBean);
                } else if (baseScenicBean instanceof ScenicBean) {
                    addMarker(position, R.drawable.icon_marker_blue, (ScenicBean) baseScenicBean);
                }
                clickMarker(markers.get(position));
            }

            return;
        }
    }

}
