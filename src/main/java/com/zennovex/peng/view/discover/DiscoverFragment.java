/*
 * Home tab that shows a small, non-interactive map centred on a single location fix, with a tile
 * overlay for zoom levels up to 10, plus shortcuts to search, weather, translation and currency
 * screens. onCreateView must give the MapView its onCreate before initMapSetting gets the map, and
 * the map must exist before the overlay, the click listener and AMapManager are attached. Turning
 * on the location layer makes the map call activate, which builds a location client that delivers
 * one fix to onLocationChanged. Taps on the map or on the use-now button open the map screen with
 * the client's last known position.
 */
package com.zennovex.peng.view.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;
import com.zennovex.peng.R;
import com.zennovex.peng.manager.AMapManager;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.view.scenicdetails.LocalTileProvider;

import java.io.File;
import java.util.Random;

/*
    Discover Fragment 当前界面点击"立即使用"可以进入myLocation界面。
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, LocationSource {

    /**
     * Created in activate and destroyed and set to null in deactivate; startMapActivity reads it
     * only when it is not null.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Assigned once in initMapSetting and used afterwards by the overlay, the click listener,
     * AMapManager and the camera moves.
     */
    private AMap aMap;

    private MapView mMapView;

    private TextView mUseTv;

    private Context mContext;

    private LinearLayout mLlmoney, mLlweather, mLltranslate;

    private RelativeLayout mRlSearch;
    private OnLocationChangedListener mListener;

    private static final int MARKER_Z_INDEX = 1;

    private AMapManager aMapManager;

    private LocalTileProvider tileProvider;

    /**
     * Created before the tile provider that calls it for every tile URL.
     */
    private Random random = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, null);
        mContext = getActivity();

        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        mLlweather = (LinearLayout) view.findViewById(R.id.ll_weather);
        mLltranslate = (LinearLayout) view.findViewById(R.id.ll_translate);
        mLlmoney = (LinearLayout) view.findViewById(R.id.ll_weather);
        mLlmoney = (LinearLayout) view.findViewById(R.id.ll_money);

        mUseTv = (TextView) view.findViewById(R.id.tv_use_now);
        mMapView = (MapView) view.findViewById(R.id.map_view);
        // The MapView must get onCreate before initMapSetting asks it for the map.
        mMapView.onCreate(savedInstanceState);

        initMapSetting();

        // Tiles are cached under the app's external files directory in cache/map, which is created
        // with its parent directories if missing.
        File tempFile = new File(mContext.getExternalFilesDir(null) + "/cache/map");
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        random = new Random();
        tileProvider = new LocalTileProvider(tempFile.getAbsolutePath(), mContext) {
            @Override
            public String getTileUrl(int x, int y, int zoom) {
                LogUtil.i("devlog123", "zoom:" + zoom);
                String tempUrl = null;
                // Only zoom levels up to 10 get a URL, built from one of the indices 0 to 2 picked
                // at random. At zoom 10 the result ends in &z=10, and from zoom 11 up the method
                // returns null.
                if (zoom <= 10) {
                    tempUrl = AMapUtil.getGoogleMapTileUrl(random.nextInt(3))
                            + "&x=" + x + "&y=" + y + "&z=" + zoom;

                    LogUtil.i("devlog", "googleTileUrl: " + tempUrl);
                }
                return tempUrl;
            }
        };

        // The disk cache uses the same directory the provider was given, with a size argument of
        // 5*1024 = 5120.
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                //设置缓存保存地址
                .diskCacheDir(tempFile.getAbsolutePath())
                //缓存大小
                .diskCacheSize(5 * 1024)
                .diskCacheEnabled(true)
                .zIndex(MARKER_Z_INDEX);

        aMap.addTileOverlay(tileOverlayOptions);

        mRlSearch.setOnClickListener(this);
        mLlweather.setOnClickListener(this);
        mLltranslate.setOnClickListener(this);
        mLlmoney.setOnClickListener(this);
        mUseTv.setOnClickListener(this);

        //地图的点一下进入地图界面
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                startMapActivity();
            }
        });

        // AMapManager gets the same map after its overlay and click listener are in place.
        aMapManager = new AMapManager(getActivity(), aMap);
        aMapManager.initHeadImg();

        return view;
    }

    private void initMapSetting() {
        // The guard stops a second call from applying the UI settings again, but the location
        // style below is set on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();

            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

            //关闭地图的控件和手势操作
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//默认显示缩放按钮
            uiSettings.setRotateGesturesEnabled(false);//地图旋转
            uiSettings.setMyLocationButtonEnabled(false);//是否可触发定位并显示定位层
            // With all gestures off the preview cannot be panned or zoomed; a tap reaches the map
            // click listener instead.
            uiSettings.setAllGesturesEnabled(false);//所有的手势都关闭
            uiSettings.setZoomGesturesEnabled(false);
        }

        //设置定位小蓝点样式
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        myLocationStyle.strokeColor(Color.WHITE);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent_blue));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setLocationSource(this);
        // Turning on the location layer makes the map call activate on this LocationSource, which
        // starts the one-shot fix.
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索栏
            case R.id.rl_search:
                SearchActivity.startAction(mContext, 0);
                break;
            //天气
            case R.id.ll_weather:
                startActivity(mContext, WeatherActivity.class);
                break;
            //翻译
            case R.id.ll_translate:
                startActivity(mContext, TranslateActivity.class);
                break;
            //汇率
            case R.id.ll_money:
                startActivity(mContext, MoneyActivity.class);
                break;
            //当前定位
            case R.id.tv_use_now:
                startMapActivity();
                break;
        }
    }

    private void startMapActivity() {
        // If no client exists or no fix has arrived yet, the map screen opens without lat and lng
        // extras.
        AMapLocation aMapLocation = mLocationClient != null ? mLocationClient.getLastKnownLocation() : null;
        Intent intent = new Intent(mContext, MapAcitvity.class);
        //查看当前地图的位置信息
        if (aMapLocation != null) {
            intent.putExtra("lat", aMapLocation.getLatitude());
            intent.putExtra("lng", aMapLocation.getLongitude());
        }
        startActivity(intent);
    }

    /**
     * Opens the given activity class with no extras.
     */
    private void startActivity(Context context, Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mMapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
        mMapView.onDestroy();
        // Stops the provider's downloads once the map view has been destroyed.
        if (tileProvider != null) {
            tileProvider.shutdownDownlaod();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Results are ignored after deactivate has cleared mListener. Error code 0 counts as
        // success: the camera moves to the fix at zoom 18 and the fix goes to the map's location
        // layer. Any other code is shown as a toast with its code and info.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null&&amapLocation.getErrorCode() == 0) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 18));
                mListener.onLocationChanged(amapLocation);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                ToastUtil.showShortToast(getActivity(),errText);
            }
        }
    }

    /**
     * 激活定位            /   Active positioning
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but the client is built and started only while
        // none exists; with once-location set, it delivers a single fix.
        mListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为true表示只定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        // Stops and destroys the client, then sets it to null so a later activate builds a new
        // one.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

}
