/*
 * Shows a route on an AMap map view, with a custom tile overlay, a textured route line, start and
 * end markers and the user's location dot. onCreateView sets up the view and calls initMapSetting,
 * which registers the fragment as the map's location source. The map then calls activate, which
 * starts a continuous location client whose fixes pass through onLocationChanged to the map's
 * listener. drawPath is called from outside with a route leg and rebuilds the map contents. The
 * needMyLocation flag ties the locate button to the next successful fix.
 */
package com.zennovex.peng.view.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.scenicdetails.LocalTileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MapNavigateFragment extends Fragment implements View.OnClickListener,AMapLocationListener,LocationSource {
    private  View rootView;
    private MapView mapView;
    private AMap aMap;
    private TextView distance,time;
    private AMapLocationClient mLocationClient = null;
    private OnLocationChangedListener mListener;
    /**
     * Set by the locate button and cleared after the next successful fix moves the camera, so each
     * tap recenters the map once.
     */
    private boolean needMyLocation = false;
    private File tileCacheFile;
    /**
     * Created in initMapSetting; the tile provider uses it to pick one of three base URLs for each
     * tile request.
     */
    private Random random = null;
    private LocalTileProvider tileProvider=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_map_navigate_layout,null);
        distance= (TextView) rootView.findViewById(R.id.tv_distance);
        time=(TextView) rootView.findViewById(R.id.tv_time);
        mapView=(MapView)rootView.findViewById(R.id.map_view);
        // Passes the saved state to the MapView before initMapSetting reads its map. The other
        // lifecycle callbacks below forward onResume, onPause, onSaveInstanceState and onDestroy
        // in the same way.
        mapView.onCreate(savedInstanceState);
        initMapSetting();
        distance.setOnClickListener(this);
        time.setOnClickListener(this);
        rootView.findViewById(R.id.iv_up).setOnClickListener(this);
        rootView.findViewById(R.id.iv_down).setOnClickListener(this);
        rootView.findViewById(R.id.iv_location).setOnClickListener(this);
        return rootView;
    }

    private void initMapSetting() {
        // Map settings are applied to the map of each newly created view.
        aMap = mapView.getMap();
        if (aMap != null) {
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationType(1);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.map_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.WHITE);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent_blue));
        aMap.setMyLocationStyle(myLocationStyle);
        // Tiles are cached in cache/map under the app's external files directory, and mkdirs also
        // creates any missing parent folders.
        tileCacheFile=new File(getActivity().getExternalFilesDir(null)+"/cache/map");
        if(!tileCacheFile.exists())
            tileCacheFile.mkdirs();
        random = new Random();
        tileProvider=new LocalTileProvider(tileCacheFile.getAbsolutePath(),getActivity()){
            @Override
            public String getTileUrl(int x, int y, int zoom) {
                LogUtil.i("tiles123", "zoom:" + zoom);
                String googleTileUrl = null;
                if (zoom <= 10) {
                    googleTileUrl = AMapUtil.getGoogleMapTileUrl(random.nextInt(3));
                    googleTileUrl = googleTileUrl + "&x=" + x + "&y=" + y + "&z=" + zoom;
                    LogUtil.i("tiles", "googleTileUrl: " + googleTileUrl);
                }
                return googleTileUrl;
            }
        };
        // The overlay sits at zIndex 0, below the route line at 1 and the markers at 2.
        addTileOverLay();
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
    }
    /**
     * Called once during setup, and again by drawPath after it clears the map. The disk cache
     * shares the provider's folder, and its size is 5*1024 = 5120.
     */
    private void addTileOverLay(){
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(tileProvider)
                .diskCacheDir(tileCacheFile.getAbsolutePath())
                .diskCacheSize(5*1024)
                .diskCacheEnabled(true)
                .zIndex(0);
        aMap.addTileOverlay(tileOverlayOptions);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops location updates before the MapView is destroyed. Because deactivate nulls
        // mListener, any fix that still arrives is ignored.
        deactivate();
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The distance and time views also send their clicks here, but no case handles them, so
        // tapping them does nothing.
        switch (v.getId()){
            case R.id.iv_location:
                needMyLocation=true;
                break;
            case R.id.iv_up:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_down:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are dropped once deactivate has cleared the listener. An error code of 0 is a
        // success. Any other code is shown in a short toast with the code and error info, and the
        // dot does not move.
        if(mListener!=null&&aMapLocation!=null){
            if(aMapLocation.getErrorCode()==0){
                if (needMyLocation) {
                    // Centers the camera on the fix at zoom level 18.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18));
                    needMyLocation=false;
                }
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }else{
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                ToastUtil.showShortToast(this.getActivity(), errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The null check stops a repeated activate call from starting a second client. deactivate
        // sets the field back to null, so the next activate builds a new client.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为连续定位
            mLocationOption.setOnceLocation(false);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();// 启动定位
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    //绘制导航路径
    public void drawPath(PathResponseBean.Leg  leg){
        // Flattens the points of every step, in step order, into one list, so the whole leg draws
        // as a single polyline.
        List<LatLng> latLngs=new ArrayList<>();
        for (PathResponseBean.Step step:leg.getSteps()){
            List<PathResponseBean.Coordinate> coordinates= step.getPolyline_points();
            for (PathResponseBean.Coordinate coordinate:coordinates){
                latLngs.add(new LatLng(coordinate.getLat(),coordinate.getLng()));
            }
        }
        // Removes the previous route's line and markers, keeping the location dot. The tile
        // overlay is added back right after.
        aMap.clear(true);
        addTileOverLay();
        PolylineOptions polylineOptions=new PolylineOptions();
        // The route uses a texture image 32 wide at zIndex 1, which places it above the tiles and
        // below the markers.
        polylineOptions.addAll(latLngs).setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.fragment_path)).width(32).zIndex(1);
        aMap.addPolyline(polylineOptions);
        distance.setText(leg.getDistance().getText());
        time.setText(leg.getDuration().getText());
        PathResponseBean.Coordinate startLocation = leg.getStart_location();
        PathResponseBean.Coordinate endLocation = leg.getEnd_location();
        addMarker(startLocation,"起",R.drawable.icon_marker_green);
        addMarker(endLocation,"终",R.drawable.icon_marker_red);
        // The bounds are built from only the start and end coordinates, and the camera fits them
        // with a padding of 10.
        final LatLngBounds latLngBounds=AMapUtil.getLatLngBounds(startLocation,endLocation);
        // The camera moves to the bounds 1000 ms later, after the line and markers have already
        // been added.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds,10);
                aMap.animateCamera(cameraUpdate);
            }
        },1000);

    }

    /**
     * Renders a small layout, with the given icon and a 12dp text label, into the marker's bitmap.
     * The marker is placed at zIndex 2, above the route line. It stores the coordinate as its
     * object, so code that handles the marker can read the coordinate back.
     */
    public void addMarker(PathResponseBean.Coordinate coordinate,String tag,@DrawableRes int drawable){
        View markerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_marker, null);
         ImageView markerPic = (ImageView) markerLayout.findViewById(R.id.markerImage);
         markerPic.setImageResource(drawable);
         TextView nameText = (TextView) markerLayout.findViewById(R.id.indexText);
         nameText.setText(tag);
         nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        MarkerOptions makerOption=new MarkerOptions().zIndex(2).icon(BitmapDescriptorFactory.fromView(markerLayout)).position(new LatLng(coordinate.getLat(),coordinate.getLng())).title("导航");
        Marker marker=aMap.addMarker(makerOption);
        marker.setObject(coordinate);
    }

}
