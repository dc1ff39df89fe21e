/*
 * Shows one scenic area on an AMap map and keeps its markers in step with audio playback and the
 * user's location. onCreate builds the map view, plays the opening camera move and registers for
 * EventBus events; loadsuccess then recentres the camera, places the spot and POI markers, checks
 * GPS and starts location. Tapping a spot marker either opens another screen or starts playback
 * through PlayManager. Each AudioEvent that follows picks mSelectMarker and switches its icon
 * between the animated playing frames and the played state. Location fixes compare the distance to
 * the area's centre with its radius to move the camera, a location marker and the inside-area
 * flag. isAutoMove and isManual work together so that only user drags stop the camera from
 * following the user.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.adapter.ScenicInfoWindowAdapter;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.AMapManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.service.LocationService;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.navigate.ScenicSpotsActivity;
import com.zennovex.peng.view.shoppingcart.CountOrderActivity;
import com.zennovex.peng.widget.customdialog.AutoAudioEvent;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;
import com.zennovex.peng.widget.customdialog.WeixinPayDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 景区地图的相关操作
 */
public class MapNavigateActivity extends BaseScenicDetailsActivity implements AMap.OnCameraChangeListener,
        AMap.OnMapClickListener,AMap.OnMarkerClickListener {
    /**
     * Intent extra keys read in onCreate for the first camera target; a missing extra falls back
     * to 0.
     */
    public static final String KEY_CENTER_LAT = "center_lat";
    public static final String KEY_CENTER_LNG = "center_lng";

    private double centerLat;// 景区中心点纬度
    private double centerLng;// 景区中心点经度
    /**
     * Starts at -1, which no real zoom level equals, so the first onCameraChangeFinish always
     * stores the zoom it receives.
     */
    private float currentZoom = -1;// 当前缩放级别
    /**
     * Holds every marker that addMarkers put on the map, spots and POIs alike. cutSpots walks it
     * to change visibility and the AudioEvent handler searches it for the spot being played.
     * onDestroy sets it to null, which late image callbacks check before adding a marker.
     */
    private List<AMapMarkerManager> mMarkers = new ArrayList<AMapMarkerManager>();
    /**
     * Built once, on first use inside getTileUrl. A URL's position in this list is used as an
     * index into scenicDetailBean.getTitles(), so the two lists are read as parallel.
     */
    private List<String> myTiles;// 瓦片地址列表
    private MapView mapView;
    private AMap aMap;
    private AMapManager aMapManager;
    private LayoutInflater inflater;
    /**
     * The z-index given to spot and POI markers. The ground overlays use 2 and the tile overlay
     * uses 0.
     */
    private static final int MARKER_Z_INDEX = 1;
    /**
     * Both GPS prompts start the system settings screen with this code, and onActivityResult
     * starts location whenever a result with this code comes back.
     */
    private static final int GPS_SETTING_REQUEST_CODE = 1000;
    /**
     * Filled by initAnim with four scaled marker frames; onDestroy recycles their bitmaps.
     */
    private ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
    LocalTileProvider tileProvider = null;
    /**
     * Set in loadsuccess from CoordinateConverter.isAMapDataAvailable for the area's centre point.
     */
    boolean isAMapDataAvailable = false;
    /**
     * Icon for the user's location marker; onDestroy recycles it.
     */
    private BitmapDescriptor mLocationBitmap;
    /**
     * Exists only while the last fix was inside the area radius; removeLocationMarker drops it and
     * sets it back to null.
     */
    private Marker locationMarker;
    /**
     * The POI marker whose info window was opened last; onMapClick hides that window.
     */
    private Marker mSelectCustomMarker;
    /**
     * The spot marker that is playing or was last picked for playback. Only spot markers are ever
     * stored here, so the casts to ScenicSpotsBean elsewhere rely on that.
     */
    private Marker mSelectMarker;
    /**
     * Shared by the in-area and out-of-area toasts, so whichever of them appears first stops both
     * from showing again in this activity.
     */
    private boolean toastTag = true;
    /**
     * Set when a camera move ends without isAutoMove set. While it is true, location fixes stop
     * recentring the map; onLocationClick clears it.
     */
    private boolean isManual = false;//是否手动拖动过地图
    /**
     * Raised just before each camera move the code makes, and cleared by the next
     * onCameraChangeFinish, so that camera stop is not counted as a user drag.
     */
    private boolean isAutoMove = false;//是否自动移动地图
    private TextView test1;
    private TextView test2;
    /**
     * Picks the frame layout in startMarkerPlay when the first broadcast point has a non-zero
     * radius; onMarkerClick sets it for the spot that was tapped.
     */
    private int markerType = 1;// marker动画的样式：1 普通景点；2 室内景点或多个播报点的景点
    private DisplayImageOptions options;//圆形图片的显示配置
    /**
     * Starts at 4 and is only ever set to 1, by a location fix inside the radius. Because the
     * field is private, once it is 1 it stays 1 for this activity.
     */
    private int inScenice = 4;//判断是否在景区内；1表示在景区内

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must run first, because it provides mainContentWrapper, mContext and the
        // other views used below.
        super.onCreate(savedInstanceState);
        test1 = (TextView)findViewById(R.id.tv_test);
        test2 = (TextView)findViewById(R.id.tv_test2);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置图片可放到缓存在内存
                .cacheOnDisk(true)//设置图片可放到缓存在硬盘
                .showImageOnFail(R.mipmap.head_fail)//加载失败显示默认图片
                .showImageForEmptyUri(R.mipmap.head_fail)//uri为空时显示默认图片
                .displayer(new RoundedBitmapDisplayer(100))//显示成圆形
                .build();
        // Both default to 0 when the caller did not pass a centre, so the first camera move then
        // goes to latitude 0, longitude 0.
        centerLat = getIntent().getDoubleExtra(KEY_CENTER_LAT, 0);
        centerLng = getIntent().getDoubleExtra(KEY_CENTER_LNG, 0);
        inflater = LayoutInflater.from(this);
        // 设置地图交互
        mapView = new MapView(this);
        aMap = mapView.getMap();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The map view is inserted at index 0 so that it sits behind every other child of the
        // wrapper.
        mainContentWrapper.addView(mapView, 0, rl);
        // MapView needs its lifecycle calls forwarded; this one must come before the map is used,
        // just as onDestroy later forwards mapView.onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap.setOnCameraChangeListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        // Rotate and tilt gestures are turned off, which keeps the map north-up and flat for the
        // screen-pixel offsets used by the jump animation and the flat overlays.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // Only spot markers react to a tap on their info window; see setCustomInfoWindow.
        setCustomInfoWindow();
        aMap.setOnMarkerClickListener(this);
        // Each touch on the map is logged and asks the JVM to run garbage collection.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {//地图被触摸
                LogUtil.i("lxm", "maptouch");
                // 调用内存回收的方法
                System.gc();
            }
        });
        aMap.setOnMapClickListener(this);//点击别的地方，隐藏mark上的弹框
        aMap.setInfoWindowAdapter(new ScenicInfoWindowAdapter(this));
        // Raised before the opening animation, so that this camera stop is not read as a manual
        // drag.
        isAutoMove = true;
        // The opening camera move uses zoom 18 on the intent's centre; loadsuccess later moves to
        // the area's own zoom.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLng), 18f));
        aMapManager = new AMapManager(this, aMap);
        aMapManager.initHeadImg();
        // Depends on inflater, which is assigned above, so this call has to stay after that line.
        initAnim();// 给每个mark分配动画集合图片
        checkIsPay();
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check stops a second registration, which EventBus would refuse by
            // throwing.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void addBigOverlay(String path) {
        // Corner coordinates arrive encoded and are decoded with the area's city id and scenic id
        // as inputs; addOverlayToMap decodes them the same way.
        LogUtil.i("lxm","PPATH==DDD=="+scenicDetailBean.getCity_id()+"##"+scenicDetailBean.getId());
        LatLng ll1 = new LatLng(
                AMapUtil.decodeCoordinate(scenicDetailBean.getLeft_top_lat(),
                        scenicDetailBean.getCity_id(),
                        scenicDetailBean.getId()),
                AMapUtil.decodeCoordinate(scenicDetailBean.getLeft_top_lng(),
                        scenicDetailBean.getCity_id(),
                        scenicDetailBean.getId()));
        LatLng ll2 = new LatLng(
                AMapUtil.decodeCoordinate(scenicDetailBean.getRight_bottom_lat(),
                        scenicDetailBean.getCity_id(),
                        scenicDetailBean.getId()),
                AMapUtil.decodeCoordinate(scenicDetailBean.getRight_bottom_lng(),
                        scenicDetailBean.getCity_id(),
                        scenicDetailBean.getId()));

        // The bounds builder takes in both corners, so the result covers them whichever way round
        // they are stored.
        LatLngBounds bounds = new LatLngBounds.Builder().include(ll1).include(ll2).build();
        // aMap is null after onDestroy, so an overlay path that arrives late is dropped here.
        if(aMap != null){
            aMap.addGroundOverlay(new GroundOverlayOptions()
                    .anchor(0.5f, 0.5f)// 锚点以地图的中心点为标准
                    .transparency(0f)// 透明度
                    .zIndex(2)
                    .image(BitmapDescriptorFactory.fromPath(path))// 指定上面绘制的叠加Bitmap路径
                    .positionFromBounds(bounds));// 指定上面求出的经纬度作为叠加区域
        }
    }

    /**
     * 加载瓦片地图，缓存目录为外部文件目录下的 /cache/map
     */
    @Override
    protected void addSmallOverlay() {

        // Downloaded tiles are cached in the external files directory under cache/map; the
        // directory is created if it does not exist yet.
        File file = new File(getExternalFilesDir(null)+ "/cache/map");

        if (!file.exists()) {
                file.mkdirs();
            }
            // The provider works out one URL for each tile the map asks for. getTileUrl returns
            // null when there is neither a local file nor a listed remote tile.
            tileProvider = new LocalTileProvider(file.getAbsolutePath(),this) {
                /**
                 * 得到瓦片图的地址：优先本地文件，其次服务器上的瓦片
                 */
                @Override
                public String getTileUrl(int x, int y, int zoom) {
                    String s = null;
                    // Local tiles follow a fixed layout: a folder per zoom level and a file named
                    // from x and y, both under the scenic id.
                    String myTileUrl = getExternalFilesDir("scenics")+ "/scenic/"
                            +scenicId+"/scenic/"+scenicId+"/map/"+zoom+ "/compose_gmap_m_zh-CN_cn_"
                            + x + "_" + y + ".png";
                    LogUtil.i("lucas","瓦片地址aaa："+myTileUrl);
                    if (new File(myTileUrl).exists()) {
                        s = "file://" + myTileUrl;
                    } else {
                        // The remote key ends in "?" so that the timestamp appended below becomes
                        // its query. For example, zoom 17, x 105, y 48 gives
                        // "/scenic/<id>/map/17/105_48.png?", and the full URL is the host, then
                        // this key, then the timestamp.
                        myTileUrl = "/scenic/"+ scenicDetailBean.getId()+"/map/"+zoom+ "/"
                                        + x + "_" + y + ".png?";
                        LogUtil.i("lucas","瓦片地址bbb："+myTileUrl);
                        // Built on the first miss and reused for every later tile.
                        if (myTiles == null) {
                            myTiles = AMapUtil.getMyTileList(scenicDetailBean.getTitles(), scenicDetailBean.getId());
                        }
                        if (myTiles.contains(myTileUrl)) {
                            // indexOf runs only after contains has succeeded, so the index it
                            // returns is never -1.
                            String timeStamp = scenicDetailBean.getTitles().get(myTiles.indexOf(myTileUrl)).getTimestamp();
                            LogUtil.i("lucas","瓦片地址bbb："+scenicDetailBean.getTiles_level()
                                    .getHost()+myTileUrl+timeStamp);
                            s = scenicDetailBean.getTiles_level()
                                    .getHost()+myTileUrl+timeStamp;
                        } else if (isAMapDataAvailable) {
                        }
                    }
                    return s;
                }
            };

            // 5 * 1024 = 5120 is passed as the disk cache size, in the unit that
            // TileOverlayOptions expects. The tile layer takes z-index 0, the lowest of this
            // screen's overlays.
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                    .tileProvider(tileProvider)
                    .diskCacheDir(file.getAbsolutePath())
                    .diskCacheSize(5 * 1024)
                    .diskCacheEnabled(true)
                    .zIndex(0);
            // Skipped when aMap has been cleared by onDestroy.
            if (aMap != null)
                aMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * 将平面图作为覆盖物加载到地图上，覆盖范围为景区的经纬度区域
     */
    private void addOverlayToMap(String mapPic) {
        // The camera goes to the area's position and the overlay covers its two corners, decoded
        // as addBigOverlay decodes them.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(scenicDetailBean.getLat(), scenicDetailBean.getLng()), 18F));
        // The bounds come from the two corners, so the overlay always fills the area's rectangle
        // whatever size the image is.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(AMapUtil.decodeCoordinate(scenicDetailBean.getLeft_top_lat(), scenicDetailBean.getCity_id(), scenicDetailBean.getId()),
                        AMapUtil.decodeCoordinate(scenicDetailBean.getLeft_top_lng(), scenicDetailBean.getCity_id(), scenicDetailBean.getId())))
                .include(new LatLng(AMapUtil.decodeCoordinate(scenicDetailBean.getRight_bottom_lat(), scenicDetailBean.getCity_id(), scenicDetailBean.getId()),
                        AMapUtil.decodeCoordinate(scenicDetailBean.getRight_bottom_lng(), scenicDetailBean.getCity_id(), scenicDetailBean.getId())))
                .build();
        aMap.addGroundOverlay(new GroundOverlayOptions()
                .anchor(0.5f, 0.5f)// 锚点以地图的中心点为标准
                .transparency(0f)// 透明度
                .zIndex(2)
                .image(BitmapDescriptorFactory.fromPath(mapPic.startsWith("file://") ? mapPic.substring(7) : mapPic))// 指定上面绘制的叠加Bitmap路径
                .positionFromBounds(bounds));// 指定上面求出的经纬度作为叠加区域
    }

    /**
     * 获取景区平面图，优先使用本地缓存，没有缓存时去下载
     */
    protected void getMapPic() {
        String mapPic = scenicDetailBean.getMap_pic();
        if (mapPic != null && !mapPic.equals("")) {// 先去缓存中找一找是否包含
            int startIndex = mapPic.lastIndexOf("/");
            int endIndex = mapPic.length();
            if (mapPic.contains("?")) {
                endIndex = mapPic.indexOf("?");
            }
            String imageName = mapPic.substring(startIndex, endIndex);
            // This cache lives in the internal files directory, not the external one that the tile
            // cache uses.
            File imageFile = new File(mContext.getFilesDir().getPath() + "/cache/map/" + imageName);
            if (imageFile.exists()) {
                addOverlayToMap(imageFile.getPath());
                LogUtil.i("图片来源", "图片来自已经下载");
            } else {// 有地址而无缓存，则去加载
                if (mapPic.startsWith("file://")) {
                    addOverlayToMap(mapPic);
                } else {
                    // The download target is the same path checked above, so the next call finds
                    // the file and makes no request.
                    FileRequest fileRequest = new FileRequest(mapPic, mContext.getFilesDir().getPath() + "/cache/map/" + imageName);
                    LiteHttpUtils.getInstance().executeAsync(fileRequest.setHttpListener(new HttpListener<File>() {
                        @Override
                        public void onSuccess(File file, Response<File> response) {
                            super.onSuccess(file, response);
                            // A successful response is still checked for the file on disk before
                            // it is used as an overlay.
                            if (file.exists()) {
                                addOverlayToMap(file.getPath());
                            } else {
                                Toast.makeText(mContext, R.string.plane_pic_load_failed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<File> response) {
                            super.onFailure(e, response);
                            Toast.makeText(mContext, R.string.plane_pic_load_failed, Toast.LENGTH_SHORT).show();
                        }
                    }));
                }
            }
        } else {// 没有地址
            // No map picture address at all: only the failure toast is shown.
            Toast.makeText(mContext, R.string.plane_pic_load_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击播放工具栏，进入播报页面
     */
    @Override
    protected void onClickPlayTools() {
        // 判断是否已经交费
        if (isAllLocked()){
            // While every spot is locked, the play toolbar opens the payment flow and never
            // reaches SpotPlayActivity.
            showWeixinPay();
        }else {
            Intent intentSpotPlay = new Intent(this, SpotPlayActivity.class);
            // With no selected spot, the audio falls back to explainAudioBean, or to the first
            // unlocked spot if that is null.
            if(mSelectMarker==null){
                //如果传了自动播报的数据，说明点的是自动语音播报
                if (explainAudioBean!=null){
                    // An explainAudioBean that is already set is sent as it stands, with request
                    // code 333, and the method returns early.
                    intentSpotPlay.putExtra("audioData",explainAudioBean);
                    intentSpotPlay.putExtra("isUnLock",isUnLock);
                    LogUtil.i("lxm","intttoo==111");
                    startActivityForResult(intentSpotPlay, 333);
                    return;

                }else if(scenicDetailBean.getMarkers().getSpots().size()<1){
                    // Without spots there is nothing to play, so a toast is shown and no screen
                    // opens.
                    ToastUtil.showShortToast(this,R.string.no_broadcast_data);
                    return;
                }else{
                    //查找第一个没锁的景点
                    for (ScenicSpotsBean spot : scenicDetailBean.getMarkers().getSpots()) {
                        // The first unlocked spot supplies its first broadcast point and that
                        // point's first audio. Each unlocked spot therefore needs at least one of
                        // each. If every spot is locked, explainAudioBean stays null and that null
                        // is sent on.
                        if (!spot.isLocked()){
                            BroadCastPointBean poi = spot.getBroadcast_points().get(0);
                            explainAudioBean = new ExplainAudioBean(poi.getAudios().get(0).getAudio_id(), poi.getName(), poi.getIntro(),
                                    poi.getIcon_url(), poi.getAudios().get(0).getAudio_url(), poi.getId(), spot.getId(), scenicDetailBean.getId(), 2);
                            break;
                        }
                    }
                }
            }else{
                //如果有选中的点，就传当前点的id
                ScenicSpotsBean spot = (ScenicSpotsBean) mSelectMarker.getObject();
                // With a spot selected, its id is passed as spotId, alongside whatever
                // explainAudioBean holds at this moment.
                intentSpotPlay.putExtra("spotId",spot.getId());
                LogUtil.i("播报点的id",spot.getId()+"");
            }
            // The two branches that do not return early both reach this launch with request code
            // 333.
            intentSpotPlay.putExtra("audioData",explainAudioBean);
            intentSpotPlay.putExtra("isUnLock",isUnLock);
            startActivityForResult(intentSpotPlay, 333);
        }

    }


    /**
     * 重写父类的方法--在头部布局折叠的时候，去设置当前的播报节目
     */
    @Override
    protected void onHeaderCollapsed() {
        // Runs only once scenic data exists, and leaves the title alone while a spot is selected.
        if(scenicDetailBean != null){
            List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
            //如果当前没有选中的播报的景点spot，就显示第一个没锁且有播报点的spot
            if (mSelectMarker == null && spots != null && spots.size() > 0) {
                // Picks the first spot that is unlocked and has at least one broadcast point; the
                // title becomes that point's name. Locked spots and spots without points are
                // skipped.
                for (ScenicSpotsBean spot : spots) {
                    List<BroadCastPointBean> broadCastPointBeans = spot.getBroadcast_points();
                    if (!spot.isLocked() && broadCastPointBeans != null && broadCastPointBeans.size() > 0) {
                        audioTitle.setText(broadCastPointBeans.get(0).getName());
                        return;
                    }
                }
            }
        }

    }

    /**
     * Decodes the four marker_1 to marker_4 frames and scales each one to 55 by 32 dp in pixels,
     * so their size on screen is the same at every density.
     */
    private void initAnim() {
        View addV = inflater.inflate(R.layout.layout_marker, null);
        ImageView im = (ImageView) addV.findViewById(R.id.markerImage);
        im.getDrawable();
        int width = DisplayUtil.dip2px(mContext, 55);
        int height = DisplayUtil.dip2px(mContext, 32);
        Bitmap bp2 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.marker_1);
        giflist.add(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bp2, width, height, true)));
        Bitmap bp3 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.marker_2);
        giflist.add(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bp3, width, height, true)));
        Bitmap bp4 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.marker_3);
        giflist.add(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bp4, width, height, true)));
        Bitmap bp5 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.marker_4);
        giflist.add(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bp5, width, height, true)));
    }

    /**
     * 添加景点marker和自定义POI的marker
     */
    private void addMarkers() {
        //先移除原有的，再添加
        if (mMarkers != null) {
            // The old markers are taken off the map before the list is cleared, so calling this
            // again does not leave stale markers behind.
            for (AMapMarkerManager manager : mMarkers) {
                manager.getMarker().remove();
            }
        }
        mMarkers.clear();
        // A one-slot array, so the anonymous image listener below can reuse a variable that
        // captured locals are not allowed to reassign.
        final TextView[] indexText = new TextView[1];
        List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
        // The loop index gives the 1-based number shown on each marker, taken from list order.
        for (int i = 0; i < spots.size(); i++) {
            ScenicSpotsBean scenicSpot = spots.get(i);
            List<BroadCastPointBean> broadCastPoionts = scenicSpot.getBroadcast_points();
            LogUtil.i("lxm","MMMKKK==111");
            View markerLayout;
            // Layout choice: a locked spot gets lock_more with more than one point, else lock. An
            // unlocked spot gets room_map when inside_type is 2, manual_map when its first point's
            // radius is 0, room_map with more than one point, else the plain marker. For example,
            // an unlocked outdoor spot with three points and a first radius of 30 gets room_map.
            if (scenicSpot.isLocked()) {
                LogUtil.i("lxm","MMMKKK==222");
                if (broadCastPoionts.size() > 1) {
                    markerLayout = inflater.inflate(R.layout.layout_marker_lock_more, null);
                } else {
                    markerLayout = inflater.inflate(R.layout.layout_marker_lock, null);
                }
            } else {
                LogUtil.i("lxm","MMMKKK==333");
                if (scenicSpot.getInside_type() == 2) {
                    LogUtil.i("lxm","MMMKKK==444");
                    markerLayout = inflater.inflate(R.layout.layout_marker_room_map, null);
                } else {
                    // For an unlocked spot that is not indoor, the first broadcast point is read,
                    // so such a spot must have at least one point.
                    LogUtil.i("lxm","MMMKKK==555"+"==Radius=="+broadCastPoionts.get(0).getRadius());
                    if (broadCastPoionts.get(0).getRadius() == 0f) {
                        LogUtil.i("lxm","MMMKKK==666");
                        markerLayout = inflater.inflate(R.layout.layout_marker_manual_map, null);
                    } else {
                        if (broadCastPoionts.size() > 1) {
                            LogUtil.i("lxm","MMMKKK==777");
                            markerLayout = inflater.inflate(R.layout.layout_marker_room_map, null);
                        } else {
                            LogUtil.i("lxm","MMMKKK==888");
                            markerLayout = inflater.inflate(R.layout.layout_marker, null);
                        }
                    }
                }
            }
            indexText[0] = (TextView) markerLayout.findViewById(R.id.indexText);
            indexText[0].setText(String.valueOf(i + 1));

            MarkerOptions markerOptions = new MarkerOptions().zIndex(MARKER_Z_INDEX).title("景点")
                    .position(new LatLng(scenicSpot.getLat(), scenicSpot.getLng()))
                    .icon(BitmapDescriptorFactory.fromView(markerLayout));
            // Markers for spots with several points are anchored at their centre; all the others
            // are anchored at the bottom middle, so the pin tip sits on the location.
            if (broadCastPoionts.size() > 1) {
                markerOptions.anchor(0.5f, 0.5f);
            } else {
                markerOptions.anchor(0.5f, 1f);
            }
            Marker marker = aMap.addMarker(markerOptions);
            // The spot bean is attached to the marker, so click and audio handlers can read it
            // back with getObject.
            marker.setObject(scenicSpot);
            // Spot markers are tagged with type 1000; POI markers further down use their own
            // getType().
            mMarkers.add(new AMapMarkerManager(1000, marker));

            // 初始化当前播放的景点，分为播放、暂停两种情况，数据来自AudioService
            if (AudioService.mMediaPlayer != null) {
                // Restores the playing state when the screen reopens: the spot that AudioService
                // is playing becomes mSelectMarker. It then animates if playing, or shows the
                // paused position otherwise, and the title is taken from the matching broadcast
                // id.
                if (AudioService.mMediaPlayer.getSpot_id() == scenicSpot.getId()) {
                    mSelectMarker = marker;
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        startMarkerPlay();
                        playBtn.initPlaying(AudioService.mMediaPlayer.getImage_url());
                    } else {
                        playBtn.initPause(AudioService.mMediaPlayer.getImage_url(), AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    }
                    for (BroadCastPointBean broadCastPointBean : scenicSpot.getBroadcast_points()) {
                        if (broadCastPointBean.getId() == AudioService.mMediaPlayer.getBroadcastId()) {
                            audioTitle.setText(broadCastPointBean.getName());
                        }
                    }
                }
            }

        }

        /**
         * 添加自定义POI点，图标加载完成后再添加到地图上
         * */
       List<MarkersBean.ScenicPoint> mScenicPoi = scenicDetailBean.getMarkers().getPois();
        // A missing POI list is treated as empty, so the loop below simply does nothing.
        if (mScenicPoi == null){
            mScenicPoi =new ArrayList<>();
        }
        for (int j = 0;j < mScenicPoi.size();j++){
            MarkersBean.ScenicPoint scenicPoint = mScenicPoi.get(j);
            // Each POI group holds several points, and every point gets its own layout and its own
            // icon load.
            for (int i = 0; i < scenicPoint.getPois_data().size();i++){
                    MarkersBean.ScenicPointData spdata = scenicPoint.getPois_data().get(i);
                    View markerLayout = inflater.inflate(R.layout.layout_custom_marker, null);
                final ImageView markerPic = (ImageView)markerLayout.findViewById(R.id.markerImage);
                final TextView nameText = (TextView)markerLayout.findViewById(R.id.nameText);
                    final ImageView finalMarkerPic = markerPic;
                    final MarkersBean.ScenicPointData finalScenicPoi = spdata;
                    final View finalMarkerLayout = markerLayout;
                    final TextView finalNameText = nameText;
                    String imageUrl = spdata.getIcon_pic_url();
                // If the icon URL already has a query, the index i is appended to it. For example,
                // "…/wc.png?v=" becomes "…/wc.png?v=0" and "…/wc.png?v=1", so each request in a
                // group uses its own URI string.
                if (imageUrl != null && imageUrl.contains("?")){
                    imageUrl = imageUrl + i;
                }

                // The marker is added only inside onLoadingComplete. A failed or cancelled icon
                // load adds no marker, so that POI never appears.
                ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        LogUtil.i("测试厕所数量","开始");
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        LogUtil.i("测试厕所数量","失败");
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        LogUtil.i("测试厕所数量","成功");
                        // onDestroy sets aMap and mMarkers to null, so a load that finishes after
                        // the screen is gone returns here.
                        if (aMap == null || mMarkers == null) {
                            return;
                        }
                        finalMarkerPic.setImageBitmap(bitmap);
                        finalNameText.setText(finalScenicPoi.getName());

                        indexText[0] = (TextView) finalMarkerLayout.findViewById(R.id.indexText);
                        // POI markers reuse the spot layout's number field but hide it.
                        indexText[0].setVisibility(View.GONE);

                        MarkerOptions markerOptions = new MarkerOptions().zIndex(MARKER_Z_INDEX).title(finalScenicPoi.getName())
                                .position(new LatLng(finalScenicPoi.getLat(), finalScenicPoi.getLng()))
                                .icon(BitmapDescriptorFactory.fromView(finalMarkerLayout)).anchor(0.5f, 1f);
                        Marker marker = aMap.addMarker(markerOptions);
                        marker.setObject(finalScenicPoi);
                        // The POI marker goes into mMarkers as well, so cutSpots can filter it by
                        // label.
                        mMarkers.add(new AMapMarkerManager(finalScenicPoi.getType(), marker));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        LogUtil.i("测试厕所数量","取消");
                    }
                });
            }
        }
    }

    @Override
    protected void showWeixinPay() {
        // 先判断是否已经登录
        if (EncryptionManager.isLogin()) {
            // A logged-in user gets the payment dialog; a guest gets a toast and the login screen.
            mWeixinPayDialog = new WeixinPayDialog(this, mPrice, new WeixinPayDialog.OnEnterPayListener() {
                @Override
                public void onEnterPay() {
                    mWeixinPayDialog.dismiss();
                    // The order holds one cart item for this whole scenic area at mPrice and goes
                    // to CountOrderActivity in a list under "data".
                    CartBean bean = new CartBean("" + scenicDetailBean.getId(), scenicDetailBean.getName(),
                            scenicDetailBean.getCity().getName(), scenicDetailBean.getCountry().getName(),
                            scenicDetailBean.getIntro_pic_id(), mPrice);
                    Intent intent = new Intent(mContext, CountOrderActivity.class);
                    ArrayList<CartBean> list = new ArrayList<CartBean>();
                    list.add(bean);
                    intent.putExtra("data", list);
                    startActivity(intent);
                }
            });
            mWeixinPayDialog.show();
        } else {
            ToastUtil.showShortToast(mContext, R.string.login_pay);
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void loadsuccess() {
        // Both branches build the same camera update from the area's lat, lng and zoom, so cu is
        // never null here.
        if (aMap != null) {
            CameraUpdate cu = null;
            if (scenicDetailBean.getTiles_level() != null) {
                cu = CameraUpdateFactory.newLatLngZoom(new LatLng(scenicDetailBean.getLat(), scenicDetailBean.getLng()), scenicDetailBean.getZoom());
            } else {
                cu = CameraUpdateFactory.newLatLngZoom(new LatLng(scenicDetailBean.getLat(), scenicDetailBean.getLng()), scenicDetailBean.getZoom());
            }
            if (cu != null) {
                // Raised before the move, so the camera stop that follows is not taken as a manual
                // drag.
                isAutoMove = true;
                aMap.animateCamera(cu);
            }
            CoordinateConverter converter = new CoordinateConverter(this);
            isAMapDataAvailable = converter.isAMapDataAvailable(scenicDetailBean.getCenter_point().getCenter_lat(),
                    scenicDetailBean.getCenter_point().getCenter_lng());
            // Markers are placed here rather than in onCreate, because they need the loaded
            // scenicDetailBean.
            addMarkers();
            LocationManager systemLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // 获取是否设置过
            boolean userGPSPreference = ((SMaoApplication) getApplication()).isUserGPSPreference();
            // 未设置过且没有开启gps时，提示开启gps
            if (userGPSPreference && !systemLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Prompts only while the app-level GPS flag is true and GPS is off. Cancel still
                // starts location, but without GPS.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, ScreenUtil.getDisplayMetrics(this));
                customAlertDialog.setAlertContentText(R.string.open_gps);
                customAlertDialog.setConfirmText(R.string.confirm);
                customAlertDialog.setCancelText(R.string.cancel);
                customAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    // The flag is cleared as soon as the dialog appears, so this prompt shows at
                    // most once until something sets the flag again.
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 设置为false，记录已经提示过
                        ((SMaoApplication) getApplication()).setUserGPSPreference(false);
                    }
                });
                customAlertDialog.setAlertDialogClickListener(new CustomAlertDialog.AlertDialogClickListener() {
                    @Override
                    public void clickConfirm() {
                        // 打开gps开关
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Location is started from onActivityResult once the settings screen
                        // returns.
                        startActivityForResult(intent, GPS_SETTING_REQUEST_CODE);
                    }

                    @Override
                    public void clickCancel() {
                        startLocation();
                    }
                });
                customAlertDialog.show();
            } else {
                startLocation();
            }
            // Runs on both paths, whether or not the GPS prompt is showing.
            playIntro(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with the GPS code starts location, because the activity cannot know whether
        // the user actually switched GPS on.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_SETTING_REQUEST_CODE) {
            startLocation();
        }
    }

    /**
     * 设置自定义infowindow的操作
     */
    private void setCustomInfoWindow() {
        // Only spot markers react here; a tap on a POI info window does nothing. The launch passes
        // no isUnLock extra and does not wait for a result.
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.amap.api.maps.model.Marker marker) {
                if(marker.getObject() instanceof ScenicSpotsBean){
                    ScenicSpotsBean spot = (ScenicSpotsBean) marker.getObject();
                    Intent intentSpotPlay = new Intent(MapNavigateActivity.this, SpotPlayActivity.class);
                    intentSpotPlay.putExtra("spotId",spot.getId());
                    intentSpotPlay.putExtra("audioData",explainAudioBean);
                    startActivity(intentSpotPlay);
                }
            }
        });
    }
    /**
     * 切换语音讲解
     */
    @Override
    protected void cutVoice() {
        //点击切换按钮的时候，播放的是当前选择的spot
        if(mSelectMarker!=null){
            // Replays the selected spot's first broadcast point; without a selection nothing
            // happens.
            play((ScenicSpotsBean) mSelectMarker.getObject());
        }
    }

    /**
     * 过滤spot
     */
    @Override
    protected void cutSpots(int type) {
        // -2 shows every marker. -1 shows spots and hides POIs. Any other value shows only POIs
        // whose label id equals it and hides every spot. For example, type 5 shows POIs labelled 5
        // and hides the rest. In the last two cases a marker of any other object type keeps its
        // visibility.
        for (AMapMarkerManager markerManager : mMarkers) {
            if (type == -2) {//代表全部
                markerManager.getMarker().setVisible(true);
            } else if(type == -1){//只显示景点
                Object obj = markerManager.getMarker().getObject();
                if(obj instanceof MarkersBean.ScenicPointData){
                    markerManager.getMarker().setVisible(false);
                }else if(obj instanceof ScenicSpotsBean){
                    markerManager.getMarker().setVisible(true);
                }
            } else {//代表某一特定类型
                Object obj = markerManager.getMarker().getObject();
                if(obj instanceof MarkersBean.ScenicPointData){
                    MarkersBean.ScenicPointData bean = (MarkersBean.ScenicPointData) obj;
                    if (bean.getLable_id()== type){
                        markerManager.getMarker().setVisible(true);
                    }else {
                        markerManager.getMarker().setVisible(false);
                    }
                }else if(obj instanceof ScenicSpotsBean){
                    markerManager.getMarker().setVisible(false);
                }
            }
        }
    }

    /**
     * 在销毁页面的时候，主动停止定位功能
     */
    @Override
    protected void onDestroy() {
        // Unregistering first means no event handler runs against the views and map torn down
        // below.
        EventBus.getDefault().unregister(this);
        // Stops location updates so that no further fixes try to move the map after it is
        // destroyed.
        stopLocation();
        if (mapView != null) {
            // The map view's own teardown runs before aMap is cleared and set to null.
            mapView.onDestroy();
        }
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
        // 停止瓦片下载
        if (tileProvider != null) {
            // Ends the provider's tile downloads before the provider reference is dropped.
            tileProvider.shutdownDownlaod();
        }

        LogUtil.i("lxm", "mapdestroy");
        super.onDestroy();
        mapView = null;

        // With mMarkers null, a POI image that finishes loading late returns without adding a
        // marker.
        if (mMarkers != null) {
            mMarkers.clear();
            mMarkers = null;
        }
        if (myTiles != null) {
            myTiles.clear();
            myTiles = null;
        }
        if (inflater != null) {
            inflater = null;
        }
        mSelectMarker = null;
        mSelectCustomMarker = null;
        locationMarker = null;
        if(tileProvider != null){
            tileProvider = null;
        }

        // Recycles the four frames built by initAnim, skipping any bitmap that is already
        // recycled.
        for (BitmapDescriptor p:
             giflist) {
            if(p.getBitmap()!= null && !p.getBitmap().isRecycled()){
                p.getBitmap().recycle();
            }
        }
        if(mLocationBitmap != null){
            mLocationBitmap.recycle();
            mLocationBitmap = null;
        }
        System.gc();
    }

    /**
     * 地图发生变化
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called over and over during a move; it only logs.
        LogUtil.i("lucas1234", "cameraPosition:" + cameraPosition);
    }

    /**
     * 地图移动完成
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //判断是否是自动移动的地图
        if (isAutoMove) {//如果自动移动地图
            // Each programmatic move raises isAutoMove once, and its first finish uses it up. Any
            // other finish counts as a user drag, and auto-follow stays off until onLocationClick.
            isAutoMove = false;
        } else {
            isManual = true;
        }
        // currentZoom is stored here and read by no code in this class.
        if (currentZoom != cameraPosition.zoom) {
            currentZoom = cameraPosition.zoom;
        }
    }


    /**
     * mark点击的时候，自动播报
     */

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every branch returns true, which consumes the tap, so the map's default marker handling
        // does not run.
        Object obj = marker.getObject();
        // A locked spot opens the payment flow and nothing else.
        if(obj instanceof ScenicSpotsBean && ((ScenicSpotsBean)obj).isLocked()){
            showWeixinPay();
            return true;
        } else if(obj instanceof MarkersBean.ScenicPointData){
            // A POI shows its info window and is remembered, so that a tap on the map can hide it
            // later.
            if(!marker.isInfoWindowShown()){
                marker.showInfoWindow();
            }
            LogUtil.i("lxm","ScenicPointData---");
            mSelectCustomMarker = marker;
            return true;
        }else{
            LogUtil.i("lxm","ScenicSpotsBean---");

        }
        if(obj instanceof ScenicSpotsBean){

            // An indoor spot opens FloorNavigateActivity with the parent area's name, picture,
            // floors, price and unlock state. The first broadcast point is sent as intro_audio_url
            // only when one exists.
            if(((ScenicSpotsBean)obj).getInside_type()==2){
                // 室内景点，进入室内地图
                markerType = 2;
                LogUtil.i("lxm","into--FloorNavigateActivity11");
                Intent intent = new Intent(this, FloorNavigateActivity.class);
               intent.putExtra("price",mPrice);
               intent.putExtra("isUnLock",isUnLock);
                intent.putExtra("parentName", scenicDetailBean.getName());//父景区名称，用于室内地图
                intent.putExtra("parentPic", scenicDetailBean.getIntro_pic_id());//父景区图片
                intent.putExtra("floor_beans",(Serializable) ((ScenicSpotsBean)obj).getInside_scenic());
                if(((ScenicSpotsBean)obj).getBroadcast_points()!=null&&((ScenicSpotsBean)obj).getBroadcast_points().size()>0 ){
                    intent.putExtra("intro_audio_url",(Serializable) (((ScenicSpotsBean)obj).getBroadcast_points().get(0)));
                }
                intent.putExtra("scenic_id", scenicDetailBean.getId());
                startActivityForResult(intent,333);
            }else if(((ScenicSpotsBean)obj).getBroadcast_points().size()>1){
                // 多个播报点，打开景点列表
                markerType = 2;
                // A spot with several points opens a list of them instead of playing one.
                LogUtil.i("lxm","ScenicSpotsBean--大于bbbbb");
                LogUtil.i("lxm","broadcastpoints###"+((ScenicSpotsBean)obj).getBroadcast_points());
               ScenicSpotsActivity.open(this,((ScenicSpotsBean)obj).getName(),((ScenicSpotsBean)obj).getBroadcast_points());
            }else if(((ScenicSpotsBean)obj).getBroadcast_points().size()==1){
                // 只有一个播报点，记录播报数据并直接播报
                BroadCastPointBean poi = ((ScenicSpotsBean) obj).getBroadcast_points().get(0);
                // With a single point, its first audio becomes explainAudioBean, so the play
                // toolbar and info window both use this spot. A spot with no points falls through
                // every branch and nothing happens.
                explainAudioBean = new ExplainAudioBean(poi.getAudios().get(0).getAudio_id(),poi.getName(),poi.getIntro(),
                        poi.getIcon_url(),poi.getAudios().get(0).getAudio_url(),poi.getId(),((ScenicSpotsBean)obj).getId(),
                        scenicDetailBean.getId(),2);
                LogUtil.i("lxm","ScenicSpotsBean--大于aaaaa");
                markerType = 1;

                // Closes the info window of the previous selection. mSelectMarker itself is
                // replaced later, when the READY_PLAY event for this spot arrives.
                if (mSelectMarker != null) {
                    mSelectMarker.hideInfoWindow();
                }
                play((ScenicSpotsBean) marker.getObject());
                // The info window opens only if it is not already showing and this spot is not the
                // one AudioService is playing now.
                if (!marker.isInfoWindowShown() && (AudioService.mMediaPlayer == null || !AudioService.mMediaPlayer.isPlaying()
                        || AudioService.mMediaPlayer.getSpot_id() != ((ScenicSpotsBean)marker.getObject()).getId()
                  )) {
                    marker.showInfoWindow();
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = marker;
                    // Message 3 carries the marker; the handler hides its info window 5000 ms
                    // later.
                    handler.sendMessageDelayed(msg, 5000);
                }
            }
        }
        return true;
    }

    /**
     * mark点击后弹出的文字提示框，5s后关闭
     */
    private Handler handler = new Handler() {
        // Messages 3 and 0x42 are handled the same way: the marker in obj has its info window
        // hidden. The isInfoWindowShown check skips a window that has already closed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                Marker marker = (Marker) msg.obj;
                if (marker.isInfoWindowShown()) {
                    ((Marker) msg.obj).hideInfoWindow();
                }
            }
            if (msg.what == 0x42) {
                Marker marker = (Marker) msg.obj;
                if (marker.isInfoWindowShown()) {
                    ((Marker) msg.obj).hideInfoWindow();
                }
            }

        }
    };

    /**
     * 点的跳动效果
     */
    public void jumpPoint(final Marker marker) {
        // Shakes the marker sideways in six linear stages driven by one main-thread Handler. The
        // stage offsets are +20, -40, +34, -22, +12 and -4 screen pixels, which puts it at 20,
        // -20, 14, -8, 4 and finally 0 px from the spot. The stages last 128, 104, 104, 128, 136
        // and 200 ms.
        final ScenicSpotsBean scenicSpotsBean = (ScenicSpotsBean)marker.getObject();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        // Each offset is applied in screen pixels and changed back to a LatLng using the
        // projection at that moment, so the shake looks the same size at every zoom level.
        Point endPoint = proj.toScreenLocation(new LatLng(scenicSpotsBean.getLat(), scenicSpotsBean.getLng()));
        endPoint.offset(20, 0);
        final LatLng endLatLng = proj.fromScreenLocation(endPoint);
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;

                // t is the time passed divided by 128 ms; for example, at 64 ms t is 0.5 and the
                // marker is halfway to 20 px right. LinearInterpolator passes that value through
                // unchanged.
                float t = interpolator.getInterpolation((float) elapsed
                        / 128);
                // This first stage starts from the spot's stored coordinates; every later stage
                // starts from the previous stage's end point.
                double lng = t * endLatLng.longitude + (1 - t)
                        * scenicSpotsBean.getLng();
                double lat = t * endLatLng.latitude + (1 - t)
                        * scenicSpotsBean.getLat();
                marker.setPosition(new LatLng(lat, lng));
                Log.e("lucas","t:"+t);
                // A new frame is posted about every 16 ms until t reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else if(t >= 1.0){
                    // The same handler and the end point are passed on, so the stages run one
                    // after another with no overlap.
                    jumpPoint1(marker,endLatLng,handler);
                }

            }
        });

    }

    /**
     * Second stage: 40 px left of where the first stage ended, over 104 ms.
     */
    public void jumpPoint1(final Marker marker, final LatLng startLatLng, final Handler handler) {
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point endPoint = proj.toScreenLocation(startLatLng);
        endPoint.offset(-40, 0);
        final LatLng endLatLng = proj.fromScreenLocation(endPoint);
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;

                float t = interpolator.getInterpolation((float) elapsed
                        / 104);
                double lng = (1 - t) * startLatLng.longitude + t
                        * endLatLng.longitude;
                double lat = (1 - t) * startLatLng.latitude + t
                        * endLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                Log.e("lucas","t:"+t);
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else if(t >= 1.0){
                    jumpPoint2(marker,endLatLng,handler);
                }

            }
        });

    }

    /**
     * Third stage: 34 px right of the second stage's end, over 104 ms.
     */
    public void jumpPoint2(final Marker marker, final LatLng startLatLng, final Handler handler) {
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point endPoint = proj.toScreenLocation(startLatLng);
        endPoint.offset(34, 0);
        final LatLng endLatLng = proj.fromScreenLocation(endPoint);
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;

                float t = interpolator.getInterpolation((float) elapsed
                        / 104);
                double lng = (1 - t) * startLatLng.longitude + t
                        * endLatLng.longitude;
                double lat = (1 - t) * startLatLng.latitude + t
                        * endLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                Log.e("lucas","t:"+t);
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else if(t >= 1.0){
                    jumpPoint3(marker,endLatLng,handler);
                }

            }
        });

    }

    /**
     * Fourth stage: 22 px left, over 128 ms.
     */
    public void jumpPoint3(final Marker marker, final LatLng startLatLng, final Handler handler) {
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point endPoint = proj.toScreenLocation(startLatLng);
        endPoint.offset(-22, 0);
        final LatLng endLatLng = proj.fromScreenLocation(endPoint);
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;

                float t = interpolator.getInterpolation((float) elapsed
                        / 128);
                double lng = (1 - t) * startLatLng.longitude + t
                        * endLatLng.longitude;
                double lat = (1 - t) * startLatLng.latitude + t
                        * endLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                Log.e("lucas","t:"+t);
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else if(t >= 1.0){
                    jumpPoint4(marker,endLatLng,handler);
                }

            }
        });

    }

    /**
     * Fifth stage: 12 px right, over 136 ms.
     */
    public void jumpPoint4(final Marker marker, final LatLng startLatLng, final Handler handler) {
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point endPoint = proj.toScreenLocation(startLatLng);
        endPoint.offset(12, 0);
        final LatLng endLatLng = proj.fromScreenLocation(endPoint);
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;

                float t = interpolator.getInterpolation((float) elapsed
                        / 136);
                double lng = (1 - t) * startLatLng.longitude + t
                        * endLatLng.longitude;
                double lat = (1 - t) * startLatLng.latitude + t
                        * endLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                Log.e("lucas","t:"+t);
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else if(t >= 1.0){
                    jumpPoint5(marker,endLatLng,handler);
                }

            }
        });

    }

    /**
     * Last stage: 4 px left over 200 ms, bringing the offset to 0. The spot bean is read so that
     * the final frame can snap to its exact stored position.
     */
    public void jumpPoint5(final Marker marker, final LatLng startLatLng, final Handler handler) {
        final ScenicSpotsBean scenicSpotsBean = (ScenicSpotsBean)marker.getObject();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point endPoint = proj.toScreenLocation(startLatLng);
        endPoint.offset(-4, 0);
        final LatLng endLatLng = proj.fromScreenLocation(endPoint);
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;

                float t = interpolator.getInterpolation((float) elapsed
                        / 200);
                double lng = (1 - t) * startLatLng.longitude + t
                        * endLatLng.longitude;
                double lat = (1 - t) * startLatLng.latitude + t
                        * endLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                Log.e("lucas","t:"+t);
                if (t < 1.0) {
                    // Keeps stepping until t reaches 1; the last frame then resets the marker to
                    // the spot's exact coordinates, which removes any drift from the pixel and
                    // LatLng round trips.
                    handler.postDelayed(this, 16);
                } else if(t >= 1.0){
                    // 最后回到景点原位置
                    marker.setPosition(new LatLng(scenicSpotsBean.getLat(),scenicSpotsBean.getLng()));
                }

            }
        });

    }

    /**
     * 停止选中marker上的播放动画，换成已播放的图标
     */
    public void stopMarkerPlay() {
        LogUtil.i("lucas1", "停止播放:" + ((ScenicSpotsBean) mSelectMarker.getObject()).getId());
        // Switches the selected marker's icon to a still played icon. The layout follows the
        // addMarkers rules: radius 0 gives manual_map, indoor or several points give room_map, and
        // anything else gets the plain marker.
        if (mSelectMarker != null) {
            ScenicSpotsBean spot =  (ScenicSpotsBean) mSelectMarker.getObject();
            View markerLayout;
            // The first broadcast point decides the layout, so the selected spot must have at
            // least one point.
            if (spot.getBroadcast_points().get(0).getRadius() == 0) {
                markerLayout = inflater.inflate(R.layout.layout_marker_manual_map, null);
                TextView tv = (TextView) markerLayout.findViewById(R.id.indexText);
                ImageView iv = (ImageView) markerLayout.findViewById(R.id.markerImage);
                // The number shown comes from spot.getIndex(), not from the list position that
                // addMarkers used.
                tv.setText(String.valueOf(spot.getIndex()));
                TextView tv1 = (TextView) markerLayout.findViewById(R.id.imageView);
                tv1.setBackgroundResource(R.drawable.blue_bg_drawable);
                iv.setImageResource(R.mipmap.icon_marker_played);
            } else {
                if (spot.getInside_type() == 2 || spot.getBroadcast_points().size() > 1) {
                    markerLayout = inflater.inflate(R.layout.layout_marker_room_map, null);
                    TextView tv = (TextView) markerLayout.findViewById(R.id.indexText);
                    ImageView iv = (ImageView) markerLayout.findViewById(R.id.markerImage);
                    tv.setText(String.valueOf(spot.getIndex()));
                    TextView tv1 = (TextView) markerLayout.findViewById(R.id.imageView);
                    tv1.setBackgroundResource(R.drawable.blue_bg_drawable);
                    iv.setImageResource(R.mipmap.icon_marker_played);
                } else {
                    markerLayout = inflater.inflate(R.layout.layout_marker, null);
                    TextView tv = (TextView) markerLayout.findViewById(R.id.indexText);
                    ImageView iv = (ImageView) markerLayout.findViewById(R.id.markerImage);
                    tv.setText(String.valueOf(spot.getIndex()));
                    iv.setImageResource(R.mipmap.icon_marker_played);
                }
            }
            // Setting one icon replaces the frame list from startMarkerPlay, which ends the
            // animation.
            mSelectMarker.setIcon(BitmapDescriptorFactory.fromView(markerLayout));
        }
    }

    /**
     * 开始播放声音的动画效果
     */
    public void startMarkerPlay() {
        // Builds four frames from marker_1 to marker_4 in the same layout and plays them on
        // mSelectMarker, which must not be null. A radius of 0 always uses manual_map; otherwise
        // markerType picks the plain layout (1) or room_map (2).
        ArrayList<BitmapDescriptor> giflistb = new ArrayList<BitmapDescriptor>();
        ScenicSpotsBean spot =  (ScenicSpotsBean) mSelectMarker.getObject();

        // The selected spot's first broadcast point decides the layout, so the spot must have at
        // least one point.
        if (spot.getBroadcast_points().get(0).getRadius() == 0) {
            //自由播报（半径为0）
            View view = inflater.inflate(R.layout.layout_marker_manual_map, null);
            TextView tv = (TextView) view.findViewById(R.id.indexText);
            tv.setText(String.valueOf(spot.getIndex()));
            ImageView iv = (ImageView) view.findViewById(R.id.markerImage);
            iv.setImageResource(R.mipmap.marker_1);
            TextView tv1 = (TextView) view.findViewById(R.id.imageView);
            tv1.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view));

            View view1 = inflater.inflate(R.layout.layout_marker_manual_map, null);
            TextView tv1a = (TextView) view1.findViewById(R.id.indexText);
            tv1a.setText(String.valueOf(spot.getIndex()));
            ImageView iv1 = (ImageView) view1.findViewById(R.id.markerImage);
            iv1.setImageResource(R.mipmap.marker_2);
            TextView tv1a1 = (TextView) view1.findViewById(R.id.imageView);
            tv1a1.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view1));

            View view2 = inflater.inflate(R.layout.layout_marker_manual_map, null);
            TextView tv2 = (TextView) view2.findViewById(R.id.indexText);
            tv2.setText(String.valueOf(spot.getIndex()));
            ImageView iv2 = (ImageView) view2.findViewById(R.id.markerImage);
            iv2.setImageResource(R.mipmap.marker_3);
            TextView tv2a = (TextView) view2.findViewById(R.id.imageView);
            tv2a.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view2));

            View view3 = inflater.inflate(R.layout.layout_marker_manual_map, null);
            TextView tv3 = (TextView) view3.findViewById(R.id.indexText);
            tv3.setText(String.valueOf(spot.getIndex()));
            ImageView iv3 = (ImageView) view3.findViewById(R.id.markerImage);
            iv3.setImageResource(R.mipmap.marker_4);
            TextView tv3a = (TextView) view3.findViewById(R.id.imageView);
            tv3a.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view3));
        } else if (markerType == 1) {
            // markerType comes from the last onMarkerClick and starts at 1, so a marker restored
            // in addMarkers uses the plain layout.
            View view = inflater.inflate(R.layout.layout_marker, null);
            TextView tv = (TextView) view.findViewById(R.id.indexText);
            tv.setText(String.valueOf(spot.getIndex()));
            ImageView iv = (ImageView) view.findViewById(R.id.markerImage);
            iv.setImageResource(R.mipmap.marker_1);
            giflistb.add(BitmapDescriptorFactory.fromView(view));

            View view1 = inflater.inflate(R.layout.layout_marker, null);
            TextView tv1 = (TextView) view1.findViewById(R.id.indexText);
            tv1.setText(String.valueOf(spot.getIndex()));
            ImageView iv1 = (ImageView) view1.findViewById(R.id.markerImage);
            iv1.setImageResource(R.mipmap.marker_2);
            giflistb.add(BitmapDescriptorFactory.fromView(view1));

            View view2 = inflater.inflate(R.layout.layout_marker, null);
            TextView tv2 = (TextView) view2.findViewById(R.id.indexText);
            tv2.setText(String.valueOf(spot.getIndex()));
            ImageView iv2 = (ImageView) view2.findViewById(R.id.markerImage);
            iv2.setImageResource(R.mipmap.marker_3);
            giflistb.add(BitmapDescriptorFactory.fromView(view2));

            View view3 = inflater.inflate(R.layout.layout_marker, null);
            TextView tv3 = (TextView) view3.findViewById(R.id.indexText);
            tv3.setText(String.valueOf(spot.getIndex()));
            ImageView iv3 = (ImageView) view3.findViewById(R.id.markerImage);
            iv3.setImageResource(R.mipmap.marker_4);
            giflistb.add(BitmapDescriptorFactory.fromView(view3));
        } else if (markerType == 2) {
            View view = inflater.inflate(R.layout.layout_marker_room_map, null);
            TextView tv = (TextView) view.findViewById(R.id.indexText);
            tv.setText(String.valueOf(spot.getIndex()));
            ImageView iv = (ImageView) view.findViewById(R.id.markerImage);
            iv.setImageResource(R.mipmap.marker_1);
            TextView tv1 = (TextView) view.findViewById(R.id.imageView);
            tv1.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view));

            View view1 = inflater.inflate(R.layout.layout_marker_room_map, null);
            TextView tv1a = (TextView) view1.findViewById(R.id.indexText);
            tv1a.setText(String.valueOf(spot.getIndex()));
            ImageView iv1 = (ImageView) view1.findViewById(R.id.markerImage);
            iv1.setImageResource(R.mipmap.marker_2);
            TextView tv1a1 = (TextView) view1.findViewById(R.id.imageView);
            tv1a1.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view1));

            View view2 = inflater.inflate(R.layout.layout_marker_room_map, null);
            TextView tv2 = (TextView) view2.findViewById(R.id.indexText);
            tv2.setText(String.valueOf(spot.getIndex()));
            ImageView iv2 = (ImageView) view2.findViewById(R.id.markerImage);
            iv2.setImageResource(R.mipmap.marker_3);
            TextView tv2a = (TextView) view2.findViewById(R.id.imageView);
            tv2a.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view2));

            View view3 = inflater.inflate(R.layout.layout_marker_room_map, null);
            TextView tv3 = (TextView) view3.findViewById(R.id.indexText);
            tv3.setText(String.valueOf(spot.getIndex()));
            ImageView iv3 = (ImageView) view3.findViewById(R.id.markerImage);
            iv3.setImageResource(R.mipmap.marker_4);
            TextView tv3a = (TextView) view3.findViewById(R.id.imageView);
            tv3a.setBackgroundResource(R.drawable.blue_bg_drawable);
            giflistb.add(BitmapDescriptorFactory.fromView(view3));
        }
        // The frames are applied together, and setPeriod sets how fast the marker cycles through
        // them.
        mSelectMarker.setIcons(giflistb);
        // 设置帧动画的刷新周期
        mSelectMarker.setPeriod(10);
    }

    /**
     * 播报景点解说的录音
     */
    private void play(ScenicSpotsBean spot) {
        // Only the first broadcast point is played. A spot without points is ignored.
        if (spot.getBroadcast_points().size() > 0) {
            BroadCastPointBean poi = spot.getBroadcast_points().get(0);
            // The point's scenic id is held as a string and parsed as an int, so a value that is
            // not numeric throws NumberFormatException. AudioUtil picks which of the point's
            // audios to use.
            AudioBean audioBean = AudioUtil.getAudioBean(this, poi.getAudios(), Integer.parseInt(poi.getScenic_id()));
            // Type 2 marks this as spot audio, which is the branch the AudioEvent handler takes
            // when playback events come back.
            PlayManager.play(this, audioBean.getAudio_id(), poi.getName(), poi.getIntro(), poi.getIcon_url(),
                    audioBean.getAudio_url(), poi.getId(), spot.getId(), scenicId, 2);
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The spinner stays visible and the location button hidden until the first fix arrives;
        // the listener then switches them back.
        pb.setVisibility(View.VISIBLE);
        location.setVisibility(View.GONE);
        if (locationService != null) {
            locationService.startLocation(scenicDetailBean);
            // A new listener is set on each call, replacing the previous one, so fixes reach only
            // the latest one.
            locationService.setOnLocationChangeListener(new OnLocationChangeListener());
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Restores the location button even when locationService is null.
        pb.setVisibility(View.GONE);
        location.setVisibility(View.VISIBLE);
        if (locationService != null) {
            locationService.stopLocation();
        }
    }

    /**
     * 是否进入景区的判断
     * @return
     */
    public boolean isInScenice(){
        // True only after a fix has landed inside the area radius.
        return inScenice == 1;
    }

    /**
     * 地图的点击事件
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Only the POI info window is hidden; mSelectCustomMarker keeps its value.
        if (mSelectCustomMarker != null) {
            mSelectCustomMarker.hideInfoWindow();
        }
    }
    /**
     * Clears isManual, so the next fix inside the area recentres the map again.
     */
    @Override
    protected void onLocationClick() {
        //取消手动控制地图状态
        isManual = false;
        LocationManager systemLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enableProvider = systemLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Unlike the prompt in loadsuccess, this one is not limited by the app-level flag and
        // shows every time GPS is off.
        if (!enableProvider) {//未开启GPS定位
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, ScreenUtil.getDisplayMetrics(this));
            customAlertDialog.setAlertContentText(R.string.open_gps);
            customAlertDialog.setConfirmText(R.string.confirm);
            customAlertDialog.setCancelText(R.string.cancel);
            customAlertDialog.setAlertDialogClickListener(new CustomAlertDialog.AlertDialogClickListener() {
                @Override
                public void clickConfirm() {
                    // 打开gps开关
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_SETTING_REQUEST_CODE);
                }

                @Override
                public void clickCancel() {
                    startLocation();
                }
            });
            customAlertDialog.show();
        } else{
            startLocation();
        }
    }
    /**
     * 微信交费之后
     */
    public void onEventMainThread(IsWeixinPay bean) {
        // After a successful payment the paid state is checked again, which can unlock spots.
        if (bean != null && bean.getPay()) {
            checkIsPay();
        }
    }

    /**
     * 登陆成功之后或者切换完成
     */
    public void onEventMainThread(LoginAccountInfo info) {
        // Stores the new account before checking payment, so the check applies to that user.
        if (info != null) {
            mInfo = info;
            checkIsPay();
        }
    }

    /**
     * 开启或关闭自动语音播报的事件
     *
     * @param autoAudioEvent
     */
    public void onEventMainThread(AutoAudioEvent autoAudioEvent) {
        // Switching automatic audio on starts location and switching it off stops it.
        if (autoAudioEvent.isOpenAuto()) {
            startLocation();
        } else {
            stopLocation();
        }
    }

    /**
     * 收到播放的消息--根据播放音频对象去实时设置图标动画
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        // Drives playBtn, audioTitle and the marker animation from playback state; events for any
        // other scenic area are ignored.
        LogUtil.i("ddd", audioEvent.getBroadCastId()+"**"+audioEvent.getCode());

        // An event from another scenic area's audio leaves this screen unchanged.
        if (audioEvent.getScenicId() != scenicId) {
            return;
        }
        Gson gson = new Gson();
        String s = gson.toJson(audioEvent);
        LogUtil.i("lxm","audioEEEE=="+s);
        //播报的是简介
        int code;
        // Type 1 is the area introduction. Every code sets the title to the area name plus the
        // intro suffix. Except for READY_PLAY and END_PLAY, each code reads duration and position
        // directly from AudioService.mMediaPlayer.
        if (audioEvent.getType() == 1) {// 景区播放
            if (mSelectMarker != null) {
            }
            code = audioEvent.getCode();
            LogUtil.i("ddd", code + "");
            audioTitle.setText(scenicDetailBean.getName() + "简介");
            if (code == AudioEvent.READY_PLAY) {
                // 准备
                playBtn.readyToPlay(scenicDetailBean.getIntro_pic_id());
            } else if (code == AudioEvent.NEW_PLAY) {
                playBtn.newPlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            } else if (code == AudioEvent.REPLAY) {// 恢复播放
                playBtn.rePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            } else if (code == AudioEvent.PAUSE_PLAY) {//暂停播放
                playBtn.pausePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            } else if (code == AudioEvent.END_PLAY) {// 播放完成
                playBtn.endPlay();
            } else if (code == AudioEvent.PLAYING) {// 播放中
                int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
                int duration = AudioService.mMediaPlayer.getDuration();
                LogUtil.i("lucas", "currentPosition:" + currentPosition + "-duration:" + duration);
                playBtn.playing(duration, currentPosition);
            }
        }
        /* 播报的是景点*/
        if (audioEvent.getType() == 2) {
            // Type 2 is spot audio, and it first makes sure mSelectMarker points at the spot in
            // the event.
            BroadCastPointBean bp = null;
            if (mSelectMarker == null) {
                // With no selection, only READY_PLAY picks the marker whose spot id matches; any
                // other code returns at once.
                if (audioEvent.getCode() == AudioEvent.READY_PLAY) {
                    for (AMapMarkerManager amapM : mMarkers) {
                        if (amapM.getMarker().getObject() instanceof ScenicSpotsBean && ((ScenicSpotsBean) amapM.getMarker().getObject()).getId() == audioEvent.getSpotId()) {
                            mSelectMarker = amapM.getMarker();
                            break;
                        }
                    }
                }else{
                    return;
                }
            } else {
                int spotId = ((ScenicSpotsBean) mSelectMarker.getObject()).getId();
                // Another spot is now starting. For example, if spot 7 is selected and READY_PLAY
                // comes for spot 9, marker 7 gets its played icon and marker 9 becomes the
                // selection. For codes other than READY_PLAY, the old selection stays in place.
                if (spotId != audioEvent.getSpotId()) {// 说明是其他景点的播放状态
                    if (audioEvent.getCode() == AudioEvent.READY_PLAY) {// 景点播放准备
                        if (audioEvent.getCode() == AudioEvent.READY_PLAY) {// 景点播放准备
                            stopMarkerPlay();
                            mSelectMarker = null;
                        }
                        for (AMapMarkerManager amapM : mMarkers) {
                            if (amapM.getMarker().getObject() instanceof ScenicSpotsBean && ((ScenicSpotsBean) amapM.getMarker().getObject()).getId() == audioEvent.getSpotId()) {
                                mSelectMarker = amapM.getMarker();
                                break;
                            }
                        }
                    }
                }
            }

            // 如果是当前播报的点的话，可直接启动播报
            if (mSelectMarker != null) {
                // The broadcast id must belong to the selected spot; if it does not, bp stays null
                // and the method returns without changing any state.
                for (BroadCastPointBean bpb : ((ScenicSpotsBean) mSelectMarker.getObject()).getBroadcast_points()) {
                    if (bpb.getId() == audioEvent.getBroadCastId()) {
                        bp = bpb;
                        break;
                    }
                }
                if (bp == null) {
                    //如果获得的广播点id不在spot的广播点里面，直接返回
                    return;
                }
                code = audioEvent.getCode();
                LogUtil.i("ddd", audioEvent.getBroadCastId() + "**" + code);
                // READY_PLAY starts the marker animation, sets the title and opens the info window
                // for 5 s, using the same delayed message 3 as onMarkerClick.
                if (code == AudioEvent.READY_PLAY) {
                    playBtn.readyToPlay(audioEvent.getImage_url());
                    audioTitle.setText(bp.getName());
                    startMarkerPlay();
                    // 准备的时候显示5s的提示框
                    if (!mSelectMarker.isInfoWindowShown()) {
                        mSelectMarker.showInfoWindow();
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = mSelectMarker;
                        handler.sendMessageDelayed(msg, 5000);
                    }
                } else if (code == AudioEvent.NEW_PLAY) {
                    playBtn.newPlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    audioTitle.setText(bp.getName());
                    startMarkerPlay();
                } else if (code == AudioEvent.REPLAY) {
                    playBtn.rePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    audioTitle.setText(bp.getName());
                    startMarkerPlay();
                } else if (code == AudioEvent.PAUSE_PLAY) {
                    playBtn.pausePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    // Pausing switches the marker to its played icon but keeps the selection, so
                    // the animation restarts when playback resumes.
                    stopMarkerPlay();
                } else if (code == AudioEvent.END_PLAY) {
                    // Ending clears the title and the selection, so the next READY_PLAY searches
                    // mMarkers again.
                    playBtn.endPlay();
                    audioTitle.setText("");
                    stopMarkerPlay();
                    mSelectMarker = null;
                } else if (code == AudioEvent.PLAYING) {// 播放中
                    int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
                    int duration = AudioService.mMediaPlayer.getDuration();
                    // The first PLAYING event after the screen opens finds playBtn inactive and
                    // sets it up before it shows progress.
                    if (!playBtn.isActive()) {// 属于页面刚加载的状态
                        playBtn.initPlaying(audioEvent.getImage_url());
                    }
                    LogUtil.i("lucas", "currentPosition:" + currentPosition + "-duration:" + duration);
                    playBtn.playing(duration, currentPosition);
                }
            }
        }
    }
    /**
     * 播放音频讲解：有选中的点播放该点，否则播放景区简介
     */
    @Override
    protected void onClickSpotAudioBtn() {
        LogUtil.i("lxm", "audio play -- ");
        // Plays the selected spot's first broadcast point, or the area introduction when nothing
        // is selected.
        if (mSelectMarker != null) {
            play((ScenicSpotsBean) mSelectMarker.getObject());
        } else {
            playIntro(false);
        }
    }

    /**
     * 根据当前定位返回当前位置到景区中心点的距离
     *
     * @param lat 纬度
     * @param lng 经度
     * @return
     */
    private double getDistance(double lat, double lng) {
        // Returns the straight-line distance in metres from the area centre to the given point, or
        // 1000 * 1000 = 1,000,000 when the centre is missing.
        double d;
        if (scenicDetailBean != null && scenicDetailBean.getCenter_point() != null) {
            LatLng startLatlng = new LatLng(scenicDetailBean.getCenter_point().getCenter_lat(), scenicDetailBean.getCenter_point().getCenter_lng());
            LatLng endLatlng = new LatLng(lat, lng);
            float distance = AMapUtils.calculateLineDistance(startLatlng, endLatlng);
            d = distance;
        } else {
            d = 1000 * 1000;
        }
        return d;
    }

    /**
     * 添加定位图标
     */
    private void addLocationMarker(BDLocation bdLocation) {
        // Adds a marker only when none exists; later fixes move it with setPosition instead.
        if (locationMarker == null) {
            com.amap.api.maps.model.MarkerOptions markerOptions = new MarkerOptions().zIndex(1).position(new LatLng
                    (bdLocation.getLatitude(), bdLocation.getLongitude())).icon(mLocationBitmap).anchor(0.5f, 0.5f).period(2)
                    .title("");
            locationMarker = aMap.addMarker(markerOptions);
        }
    }

    /**
     * 移除定位标注
     */
    private void removeLocationMarker() {
        // Hides a shown info window before removing the marker, then sets the field to null so the
        // next fix inside the area creates a new one.
        if (locationMarker != null) {
            if (locationMarker.isInfoWindowShown()) {
                locationMarker.hideInfoWindow();
            }

            locationMarker.remove();
            locationMarker = null;
        }
    }

    @Override
    public void finish() {
        // Location stops only if the service is tracking this same scenic area, so tracking that
        // belongs to another area keeps running.
        if (locationService != null && locationService.getScenicDetailBean() != null && scenicDetailBean
                != null && locationService.getScenicDetailBean().getId() == scenicDetailBean.getId()) {
            stopLocation();
        }
        super.finish();
    }



   /**
    * Takes every location fix: it updates the spinner, measures the distance to the area centre
    * and then handles the inside and outside cases.
    */
   private class OnLocationChangeListener implements LocationService.OnLocationChangeListener {

        @Override
        public void onLocationChange(BDLocation bdLocation) {
            String country = bdLocation.getCountry();
            LogUtil.i("lucas","国家:"+country);
            // The first fix ends the loading state that startLocation showed.
            if (pb.getVisibility() == View.VISIBLE) {
                pb.setVisibility(View.GONE);
                location.setVisibility(View.VISIBLE);
            }
            double lat = bdLocation.getLatitude();
            double lng = bdLocation.getLongitude();
            ScenicDetailBean.CenterPosition sc = scenicDetailBean.getCenter_point();
            double scenicLat = sc.getCenter_lat();
            double scenicLng = sc.getCenter_lng();

            LatLng point1 = new LatLng(lat,lng);
            LatLng point2 = new LatLng(scenicLat,scenicLng);
            // Distance in metres compared with the area's location radius. For example, with a
            // radius of 500: 400 m counts as inside, 1200 m is outside with no toast, and 1600 m
            // is outside with the not-in-area toast.
            float distance = AMapUtils.calculateLineDistance(point1, point2);
            double radius = scenicDetailBean.getCenter_point().getLocation_radius();
            //有效的景区之内
                if (distance <= radius) {
                    // The in-area toast is shown only once, and it also stops the out-of-area
                    // toast, because both share toastTag.
                    if (toastTag) {
                        ToastUtil.showShortToast(MapNavigateActivity.this, R.string.open_navigate);
                        toastTag = false;
                    }
                    // 没有手动拖动过地图时，移动到当前位置
                    if (!isManual) {
                        // Follows the user only while no manual drag has happened. The zoom is the
                        // maximum tile level when tile levels exist, and the area zoom otherwise.
                        isAutoMove = true;
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom
                                (new LatLng(lat, lng), scenicDetailBean.getTiles_level() != null
                                        ? scenicDetailBean.getTiles_level().getMax_level() : scenicDetailBean.getZoom()));
                    }
                    if (locationMarker == null) {
                        addLocationMarker(bdLocation);
                    } else {
                        locationMarker.setPosition(new LatLng(lat, lng));
                    }

                    // The only place where inScenice changes.
                    inScenice = 1;//在景区内
                }else {
                    //距离景区范围大于1千米时提示不在景区内
                    if (distance > 1000 + radius && toastTag) {
                        // Reached only when the fix is more than 1000 m past the radius and no
                        // toast has been shown yet.
                        LogUtil.i("lxm","ont_in_scenic==111");
                        ToastUtil.showShortToast(MapNavigateActivity.this,R.string.ont_in_scenic);
                        toastTag = false;
                    }
                    List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
                    if (spots != null && spots.size() > 0) {
                        // isAutoMove is raised here without a camera move, so the next camera
                        // stop, even a user drag, is treated as automatic.
                        isAutoMove = true;
                    }
                    // Leaving the radius removes the location marker; the next fix inside adds it
                    // again.
                    removeLocationMarker();
                }
            }
        }
}
