/*
 * Shows the tour-route page for one scenic area, built from a ScenicDetailBean and a header image
 * path passed in the launching Intent. onCreate reads the extras, binds the views in init, then
 * fills the texts, the one-time guide and the intro-audio control. As the page scrolls, the
 * listener swaps in pre-blurred header images from a per-area folder. The location card is either
 * a live AMap with a marker or a static route picture, chosen by the bean's map type. The map
 * view's lifecycle is forwarded only when the live map was created.
 */
package com.zennovex.peng.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.Presenter.MapDetailPresenter;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicInfoBean;
import com.zennovex.peng.manager.DisplayImageOptionManager;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;
import com.zennovex.peng.widget.RLScrollView;

/**
 * 功能:    游览路径，活动
 */

public class PlayNavigateActivity extends AppCompatActivity implements View.OnClickListener,AMapLocationListener {

    private ImageView back;
    private ImageView more;
    private TextView actionTitle;
    private TextView title;
    private TextView recommendPlayTime;
    private TextView ticketInfo;
    private TextView busnessTime;
    private TextView trafficInfo;

    private TextView location;
    private TextView tips;
    private TextView tv_title;

    private AudioManagerRelativeLayout play;

    private ImageView requestTrafficCard;
    private ImageView roadCardPic;
    private ImageView roadCardMapPicture;
    private MapView roadCardMapPic;
    private ImageView iv_header_pic2;

    private ImageView userGuide;//新手引导
    private RLScrollView play_scrollview;
    private ImageView backIv;

    /**
     * Current blur level of the header image, starting at 0; the scroll listener compares each new
     * level against it so a file is decoded only when the level changes.
     */
    private int headpicblur=0;
    private String scenicImg;

    /**
     * Levels 1 to 12 are loaded from blur_<level>.jpg; any level of 13 or more is ignored and the
     * last image stays.
     */
    private int blurLevel=13;
    /**
     * Scroll distance in dp beyond which the small header image roadCardPic is made visible.
     */
    private int scrollImgTopHeight=127;

    private Context context;


    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private AMap aMap;//地图控制器对象

    private ScenicDetailBean scenicDetailBean;
    private MapDetailPresenter mapDetailPresenter;
    /**
     * Per-area folder of blurred header images, blur_0.jpg upward, read by the scroll listener.
     */
    private String blurPicDir;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //影藏导航栏
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Integer.MIN_VALUE is the bit of FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
            // setStatusBarColor needs in order to take effect.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        context=this;

        // The extras must hold both "scenicDetailBean" and "scenicImg", since the id, the name and
        // the image path are read from them with no null checks.
        Bundle bundle=getIntent().getExtras();
        scenicDetailBean= (ScenicDetailBean) bundle.getSerializable("scenicDetailBean");


        // The folder sits under the app's external files directory "scenics", keyed by the area
        // id, so each area keeps its own set of blurred images.
        blurPicDir=context.getExternalFilesDir("scenics")+"/scenic/play_blurpic/"+scenicDetailBean.getId()+"/";

        // This must be read before init runs, because init decides how to load the header image
        // from this string.
        scenicImg=bundle.getString("scenicImg");

        // Options with disk caching only, used below in init for the static route picture.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.rectangle_loading)
                .showImageOnFail(R.mipmap.square_loading_failed)
                .build();

        setContentView(R.layout.activity_play_navigate_layout);
        // Binds every view field, so all setText and listener calls must come after this line.
        init(savedInstanceState);

        LogUtil.i("ycc","hhhpppccc=="+scenicDetailBean.getIntro_pic_id());

        mapDetailPresenter=new MapDetailPresenter(context,scenicDetailBean);
        // The presenter is given the same folder that the scroll listener reads blur_<n>.jpg files
        // from.
        mapDetailPresenter.PlayNavigateTopPicture(blurPicDir);

        ScenicInfoBean scenicInfo=scenicDetailBean.getInfo();
        actionTitle.setText(scenicDetailBean.getName());
        title.setText(scenicDetailBean.getName()+getResources().getString(R.string.play_navigate));
        recommendPlayTime.setText(scenicInfo.getRecommend_play_time());
        ticketInfo.setText(scenicDetailBean.getNormal_price());
        busnessTime.setText(scenicInfo.getBusiness_time());
        trafficInfo.setText(scenicInfo.getTraffic_line());

        tv_title.setText(scenicDetailBean.getName());
        // The Chinese, English and Thai addresses are joined with CRLF so each shows on its own
        // line.
        location.setText(scenicDetailBean.getAddress()+"\r\n"+scenicDetailBean.getEn_address()+"\r\n"+scenicDetailBean.getTh_address());

        tips.setText(scenicInfo.getTips());

        //首次提示新手引导信息
        if (SPUtil.getAppInformationPlayNavGuide(this)){
            userGuide.setVisibility(View.GONE);
        }else {
            userGuide.setVisibility(View.VISIBLE);
            SPUtil.saveAppInformationPlayNav(this,true);
        }

        // If the audio service is already playing this area's clip (same URL), the control shows
        // play or pause state, with duration and position, instead of starting fresh.
        audioBean= AudioUtil.getAudioBean(this,scenicDetailBean.getAudios(),scenicDetailBean.getId());
        if (AudioService.mMediaPlayer != null && audioBean != null && AudioService.mMediaPlayer.getUrl().equals(audioBean.getAudio_url())) {
            int current = AudioService.mMediaPlayer.getCurrentPosition();
            int duration = AudioService.mMediaPlayer.getDuration();
            if (AudioService.mMediaPlayer.isPlaying()) {
                play.initPlaying(scenicDetailBean.getIntro_pic_id());
            } else {
                play.initPause(scenicDetailBean.getIntro_pic_id(), duration, current);
            }
        }

        back.setOnClickListener(this);
        more.setOnClickListener(this);
        roadCardPic.setOnClickListener(this);
        roadCardMapPicture.setOnClickListener(this);
        roadCardMapPic.setOnClickListener(this);
        requestTrafficCard.setOnClickListener(this);
        play.setOnClickListener(this);
        backIv.setOnClickListener(this);

        userGuide.setOnClickListener(this);
    }

    private void init(Bundle bundle){
        back=(ImageView)findViewById(R.id.iv_actionbar_back);
        more=(ImageView)findViewById(R.id.iv_actionbar_more);
        actionTitle=(TextView)findViewById(R.id.tv_actionbar_title);

        title=(TextView)findViewById(R.id.tv_nav_title);
        recommendPlayTime=(TextView)findViewById(R.id.tv_recommend_time);
        ticketInfo=(TextView)findViewById(R.id.tv_ticket_info);
        busnessTime=(TextView)findViewById(R.id.tv_busness_time);
        trafficInfo=(TextView)findViewById(R.id.tv_traffic_info);
        location=(TextView)findViewById(R.id.tv_location);
        requestTrafficCard=(ImageView) findViewById(R.id.iv_request_traffic_info);

        roadCardPic=(ImageView) findViewById(R.id.iv_header);
        tv_title=(TextView)findViewById(R.id.tv_title);
        iv_header_pic2=(ImageView)findViewById(R.id.iv_header_pic2);
        LogUtil.i("ycc","scenicImg=44="+scenicImg);
        if (scenicImg.startsWith("file://")){
            String tempdir=scenicImg.replace("file://","");
            LogUtil.i("ycc","scenicImg=55="+tempdir);
            Bitmap bit=BitmapFactory.decodeFile(tempdir);
            iv_header_pic2.setImageBitmap(bit);
        }else{
            ImageLoader.getInstance().displayImage(scenicImg,iv_header_pic2, DisplayImageOptionManager.getSquareImageOptions());
        }

        roadCardMapPic=(MapView)findViewById(R.id.iv_location_pic);

        RelativeLayout headerRl=(RelativeLayout)findViewById(R.id.rl_header);

        roadCardMapPicture=(ImageView) findViewById(R.id.iv_location_picture);

        LogUtil.i("ycc","scrollDD==xxxx#dd##"+DisplayUtil.dip2px(this,scrollImgTopHeight));
        play_scrollview=(RLScrollView)findViewById(R.id.play_scrollview);
        play_scrollview.setOnScrollListener(new RLScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged( int x, int y, int oldX, int oldY) {
                // 根据滚动距离切换对应模糊程度的头图
                if(y<DisplayUtil.dip2px(context,200)){
                   int newheadpicblur=y/DisplayUtil.dip2px(context,15);
                    LogUtil.i("ycc","headdsssssyyddcc=="+y+"iii=="+(float)headpicblur);
                    if(newheadpicblur!=headpicblur){
                        headpicblur=newheadpicblur;
                        LogUtil.i("ycc","headddd==mhhbb=="+headpicblur);
                        // The same bitmap is set on both header views so they stay matched.
                        if(headpicblur>0&&headpicblur<blurLevel){
                            String dir_name=blurPicDir+"blur_"+headpicblur+".jpg";
                            Bitmap bm=BitmapFactory.decodeFile(dir_name);
                            roadCardPic.setImageBitmap(bm);
                            iv_header_pic2.setImageBitmap(bm);
                        }

                    }

                    // Level 0 runs outside the change check, so blur_0.jpg is decoded again on
                    // every scroll event while the page is near the top.
                    if(headpicblur==0){
                        LogUtil.i("ycc","headddd==mhhbb==AAA");
                        String dir_name=blurPicDir+"blur_0.jpg";
                        Bitmap bm=BitmapFactory.decodeFile(dir_name);
                        roadCardPic.setImageBitmap(bm);
                        iv_header_pic2.setImageBitmap(bm);
                    }

                }


                // Past 127 dp the small header image is shown, and above that point it is hidden.
                if(y>DisplayUtil.dip2px(context,scrollImgTopHeight)){
                    roadCardPic.setVisibility(View.VISIBLE);
                }else{
                    roadCardPic.setVisibility(View.GONE);
                }

                LogUtil.i("ycc","scrollDD==x"+x+"##"+"y=="+y+"##oldX=="+oldX+"##"+"oldY=="+oldY);
            }
        });

        play=(AudioManagerRelativeLayout)findViewById(R.id.player);
        tips=(TextView)findViewById(R.id.tv_tips);
        backIv=(ImageView)findViewById(R.id.iv_exit);
        userGuide=(ImageView)findViewById(R.id.nav_user_guide);


        // Map type 1 builds a live AMap, and any other value shows a static route image; aMap
        // stays null in that case, which turns off the lifecycle forwarding below.
        if(scenicDetailBean.getMap_type()==1) {//使用高德地图
            roadCardMapPic.setVisibility(View.VISIBLE);
            roadCardMapPicture.setVisibility(View.GONE);
            aMap = roadCardMapPic.getMap();
            // The MapView needs onCreate with the saved state before its map is used, and it then
            // needs the onResume, onPause and onDestroy calls made at the end of the class.
            roadCardMapPic.onCreate(bundle);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            // Moves the camera to the area's coordinates, latitude first, at the current zoom.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(scenicDetailBean.getLat(), scenicDetailBean.getLng())));

            MarkerOptions markerOptions = new MarkerOptions().zIndex(1).title(scenicDetailBean.getName())
                    .position(new LatLng(scenicDetailBean.getLat(), scenicDetailBean.getLng()))
                    .icon(BitmapDescriptorFactory
                            .fromView(LayoutInflater.from(this).inflate(R.layout.layout_marker, null)));
            // The anchor is bottom-centre, so the tip of the marker layout sits on the coordinate.
            markerOptions.anchor(0.5f, 1f);
            aMap.addMarker(markerOptions);
            // Tapping the map opens the same web page as tapping the location views in onClick:
            // type 1 with the area's English name.
            aMap.setOnMapClickListener(new AMap.OnMapClickListener(){
                @Override
                public void onMapClick(LatLng latLng) {
                    Intent googleIntent=new Intent(PlayNavigateActivity.this, WebActivity.class);
                    googleIntent.putExtra("type",1);
                    googleIntent.putExtra("enName",scenicDetailBean.getEn_name());
                    startActivity(googleIntent);

                }
            });

        }else{//显示路线图片
            roadCardMapPic.setVisibility(View.GONE);
            roadCardMapPicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(scenicDetailBean.getInfo().getRoad_card_map_pic(),roadCardMapPicture, options);
        }

    }

    private void audioController(){

    }

    private AudioBean audioBean;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_request_traffic_info:{
                // The whole bean is passed on under the key "scenicBean".
                Intent intent=new Intent(this, AskWayActivity.class);
                intent.putExtra("scenicBean",scenicDetailBean);
                startActivity(intent);}
            break;
            // Both the action-bar back button and the exit icon close the page.
            case R.id.iv_actionbar_back:
            case R.id.iv_exit:
                finish();
                break;
            // The area's intro audio, type 1. Without one (audioBean null) the tap does nothing.
            case R.id.player:
                if (audioBean != null) {
                    PlayManager.play(this, audioBean.getAudio_id(), scenicDetailBean.getName() + "简介", scenicDetailBean.getIntro(),
                            scenicDetailBean.getIntro_pic_id(), audioBean.getAudio_url(), -1, -1, scenicDetailBean.getId(), 1);
                }
                break;
            case R.id.iv_location_pic:
            case R.id.iv_location_picture:
                    Intent googleIntent=new Intent(this, WebActivity.class);
                    googleIntent.putExtra("type",1);
                    googleIntent.putExtra("enName",scenicDetailBean.getEn_name());
                    startActivity(googleIntent);
                    break;
            // The guide overlay can also be dismissed by a tap; the saved flag already keeps it
            // from showing again.
            case R.id.nav_user_guide:
                userGuide.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The calls are forwarded only when the live map exists, meaning map type 1.
        if (aMap != null) {
            roadCardMapPic.onResume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (aMap != null) {
            roadCardMapPic.onPause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aMap != null) {
            roadCardMapPic.onDestroy();
        }
    }
}
