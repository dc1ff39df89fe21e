/*
 * Shows a scenic area's plane map inside a host RelativeLayout, covers it with markers for
 * facilities and spots, and links those markers to audio playback. attachPlane must be called
 * before showPlane. showPlane puts a progress bar on screen, looks for the map image first in a
 * packaged folder, then in an earlier download, then downloads it, and passes the file to the
 * scale image view through loadScaleImageView. When that view reports the image loaded, addMarkers
 * places markers through a shared MarkersManager, and a delayed handler message removes the
 * progress bar. The MarkersManager's selected marker is the state that click handling, audio
 * events and the play methods read and change.
 */
package com.zennovex.peng.view.scenicdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.widget.subscaleview.ImageSource;
import com.zennovex.peng.widget.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

/**
 * 平面导览图管理器
 */
public class PlaneNavigateManager implements View.OnClickListener, IPlaneNavigateManager {
    private static final String TAG = PlaneNavigateManager.class.getName();
    private RelativeLayout parentView;
    private MarkersManager markersManager;
    private Context context;
    private ScenicDetailBean scenicDetailBean;
    private ImageLoader imageLoader;
    private String cacheImageUrl;
    private SubsamplingScaleImageView subScaleImageView;
    private ProgressBar mProgressBar;
    /**
     * Unlock flag from the constructor, passed unchanged to the play screen as the isUnLock extra.
     */
    private Boolean isUnlock;
    /**
     * Parent scenic id used in the packaged map path and handed to indoor and outdoor spot
     * markers, so setParentId has to run before showPlane for them to match; stays 0 if never set.
     */
    private int parentId = 0;
    /**
     * Click listener handed to every lock marker created in addSpotsMarkers.
     */
    private LockMarker.OnLockMarkerClickListener listener;
    /**
     * Any message it receives removes the progress bar from parentView; addMarkers posts one 600
     * ms after placing the markers.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parentView.removeView(mProgressBar);
        }
    };

    /**
     * Only builds objects; nothing is added to a layout until attachPlane and showPlane run. The
     * context is later cast to Activity and to PlaneNavigateActivity, so it must be that activity.
     */
    public PlaneNavigateManager(Context context, ScenicDetailBean scenicDetailBean, LockMarker.OnLockMarkerClickListener listener, Boolean isUnLock) {
        this.context = context;
        this.scenicDetailBean = scenicDetailBean;
        this.mProgressBar = new ProgressBar(context);
        this.cacheImageUrl = getCacheImageUrl();
        this.imageLoader = ImageLoader.getInstance();
        subScaleImageView = new SubsamplingScaleImageView(context);
        markersManager = new MarkersManager();
        this.listener = listener;
        isUnlock = isUnLock;
        // Tapping the map hides the selected marker's tip text or info window but, unlike onClick,
        // leaves that marker selected.
        subScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (markersManager.getSelectedMarker() != null) {
                    BaseMarker baseMarker = markersManager.getSelectedMarker();
                    if (baseMarker instanceof PoisMarker) {
                        PoisMarker poisMarker = (PoisMarker) baseMarker;
                        poisMarker.hideTipTV();
                    } else if (baseMarker instanceof OutDoorSpotMarker) {
                        OutDoorSpotMarker outDoorSpotMarker = (OutDoorSpotMarker) baseMarker;
                        outDoorSpotMarker.hideInfoWindow();
                    } else if (baseMarker instanceof InDoorSpotMarker) {

                    }
                }
            }
        });
    }

    /**
     * Returns the map picture URL, or null when no detail bean was given.
     */
    public String getCacheImageUrl() {
        String url = scenicDetailBean != null ? scenicDetailBean.getMap_pic() : null;
        return url;
    }

    /**
     * Stores the container that showPlane and loadScaleImageView add their views to; it has to be
     * set before showPlane runs.
     */
    public void attachPlane(RelativeLayout parentView, RelativeLayout.LayoutParams layoutParams) {
        this.parentView = parentView;
    }

    /**
     * The map is looked up in this order: a copy packaged under the parent id's folder, then an
     * earlier download, then a fresh download. The progress bar is added before the URL check and
     * is removed by the handler once markers are placed, or directly when the map cannot be fetched.
     */
    public void showPlane() {
        Log.i("ycc", "sssppplll==" + parentId + "");
        // Wrap-sized and centered, so the spinner sits in the middle of the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
        mProgressBar.setLayoutParams(params);
        parentView.addView(mProgressBar);
        String planeUrl = scenicDetailBean.getMap_pic();
        // A missing or empty URL ends the load at once: the bar added just above is removed and a
        // failure toast is shown.
        if (planeUrl == null || planeUrl.equals("")) {
            parentView.removeView(mProgressBar);
            Toast.makeText(context, R.string.plane_pic_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("ycc", "showplane222");
        // Cuts off any query string and takes the last path segment with its leading slash. For
        // a/b/map.png?v=3, starti is 3, endi is 11, imagename is /map.png and planeUrl becomes
        // a/b/map.png.
        int starti = planeUrl.lastIndexOf("/");
        int endi = planeUrl.length();
        if(planeUrl.contains("?")){
            endi = planeUrl.indexOf("?");
        }

        String imagename = planeUrl.substring(starti, endi);
        planeUrl = planeUrl.substring(0, endi);
        // Folder for downloaded maps; it is created when absent so the file request has somewhere
        // to write.
        String dir = context.getExternalFilesDir("scenics") + "/scenic/online_plane_pic/";//考虑扩展sdcard问题
        File dirfile = new File(dir);
        if (!dirfile.exists()) {
            Log.i("ycc", "showplane==dir");
            dirfile.mkdirs();
        }
        Log.i("ycc", "showplane444=NNPP=" + planeUrl);
        // Map packaged for this parent id and scenic id; it is checked first, so a copy here wins
        // over any download.
        String zipimg = context.getExternalFilesDir("scenics")+"/scenic/"+parentId+"/scenic/"+scenicDetailBean.getId()+"/map/"+imagename;
        File imageFileb =new File(zipimg);
        if(imageFileb.exists()){
            subScaleImageView.setImage(ImageSource.uri(imageFileb.getPath()));
            loadScaleImageView();
            Log.i("ycc", "showplane444=zipimg==");
        }else{
            // An earlier download under the same image name is reused without a network request.
            File imageFile = new File(dir + imagename);
            if(imageFile.exists()){
                subScaleImageView.setImage(ImageSource.uri(imageFile.getPath()));
                loadScaleImageView();
                Log.i("ycc", "showplane444=haddown==");
            }else{
                Log.i("ycc", "showplane444=NN=" + planeUrl);

                // Downloads to the same path the check above looks at, so a later showPlane finds
                // the file and skips the request.
                LiteHttpUtils.getInstance().executeAsync(new FileRequest(planeUrl, dir + imagename).setHttpListener(new HttpListener<File>() {
                    @Override
                    public void onSuccess(File path, Response<File> response) {
                        super.onSuccess(path, response);
                        LogUtil.i("ycc", "file--path--333" + path.getPath());
                        // The returned file is checked again; if nothing was written, the bar is
                        // removed and the failure toast shown, just as on a request failure.
                        if (path.exists()) {
                            LogUtil.i("ycc", "file--path--" + path.getPath());
                            subScaleImageView.setImage(ImageSource.uri(path.getPath()));
                            loadScaleImageView();
                        } else {
                            parentView.removeView(mProgressBar);
                            Toast.makeText(context, R.string.plane_pic_load_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<File> response) {
                        super.onFailure(e, response);
                        parentView.removeView(mProgressBar);
                        Toast.makeText(context, R.string.plane_pic_load_failed, Toast.LENGTH_SHORT).show();
                    }
                }));
            }

        }


    }


    public void loadScaleImageView() {
        // Clears markers and releases the previous bitmap before the view is shown again.
        subScaleImageView.cleanAllMarkers();
        subScaleImageView.recycleBitmap(); //释放之前的图片
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 places the map beneath views already in the container, so the progress bar stays
        // on top of it.
        parentView.addView(subScaleImageView,0, rl);//把自己加在父视图中

        subScaleImageView.setParentLayout(parentView);
        subScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                // Markers are placed only here, after the image has finished loading.
                addMarkers();
            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
    }

    /**
     * 添加所有Markers
     */
    private void addMarkers() {
        // With no marker data it logs, shows a debug toast and returns before posting the handler
        // message.
        MarkersBean markersBean = scenicDetailBean.getMarkers();
        if (markersBean == null) {
            LogUtil.e("sanmaoyou", ":MarkersBean is Null");
            ToastUtil.debugToast(context, "MarkersBean is Null");
            return;
        }
        List<MarkersBean.ScenicPoint> pois = markersBean.getPois();
        // Facility markers are added before spot markers.
        addPoisMarkers(pois);

        List<ScenicSpotsBean> scenicSpots = markersBean.getSpots();
        addSpotsMarkers(scenicSpots);

        // Removes the progress bar 600 ms from now through the handler.
        handler.sendEmptyMessageDelayed(0, 600);

    }



    @Override
    public void setParentId(int id) {
        // Read by showPlane and addSpotsMarkers, so it takes effect only for loads started after
        // this call.
        this.parentId = id;
    }


    @Override
    public void setOnLockMarkerClickListener(LockMarker.OnLockMarkerClickListener listener) {

    }

    /**
     * 添加一类Poi【便民信息点，如卫生间、停车场】Markers
     */
    private void addPoisMarkers(List<MarkersBean.ScenicPoint> pois) {
        // Each facility marker is 30 by 35 dp, converted to pixels once for the whole loop.
        int poiMarkersWidth = DisplayUtil.dip2px(context, 30.0F);
        int poiMarkersHeight = DisplayUtil.dip2px(context, 35.0F);
        // Every data entry of every point becomes one marker; a point with an empty data list adds
        // none.
        for (int i = 0; i < pois.size(); i++) {
            MarkersBean.ScenicPoint poi = pois.get(i);
            List<MarkersBean.ScenicPointData> poiDatas = poi.getPois_data();
            for (MarkersBean.ScenicPointData poiData : poiDatas) {
                PoisMarker poisMarker = markersManager.getPoisMarker(context, poiData);
                poisMarker.setWidth(poiMarkersWidth);
                poisMarker.setVisible(false);//初始化设置为不可见
                poisMarker.setHeight(poiMarkersHeight);
                // Latitude becomes the marker's X and longitude its Y on the image.
                poisMarker.setX((float) poiData.getLat());
                poisMarker.setY((float) poiData.getLng());
                subScaleImageView.addMarkers(poisMarker);
                poisMarker.setVisible(true);//添加marker的时候最后置为可见
            }

        }
    }


    /**
     * 添加所有景点 Marker
     *
     * @param scenicSpots 景点数据
     */
    private void addSpotsMarkers(List<ScenicSpotsBean> scenicSpots) {
        // Sizes in dp: locked and outdoor markers are 55 by 32, indoor markers 50 by 70.
        float spotsMarkersWidth = DisplayUtil.dip2px(context, 55);
        float spotsMarkersHeight = DisplayUtil.dip2px(context, 32);
        float spotsInMarkersWidth = DisplayUtil.dip2px(context, 50);
        float spotsInMarkersHeight = DisplayUtil.dip2px(context, 70);
        // Casts the context to Activity, so the manager must be built with an activity.
        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics((Activity) context);

        for (ScenicSpotsBean spot : scenicSpots) {
            float currentX = (float) spot.getLat();
            float currentY = (float) spot.getLng();
            // Locked spots always get a lock marker, whatever their inside type; only unlocked
            // spots reach the indoor or outdoor branches.
            if (spot.isLocked()) {
                // More than one broadcast point selects MORE_TYPE: a spot with 3 points gets it,
                // one with 1 point gets NORMAL_TYPE.
                String s = (spot.getBroadcast_points().size()>1)?BaseMarker.MORE_TYPE:BaseMarker.NORMAL_TYPE;
                LockMarker lockMarker = markersManager.getLockMarker(context, s,listener);
                lockMarker.setWidth(spotsMarkersWidth);
                lockMarker.setHeight(spotsMarkersHeight);
                lockMarker.setX(currentX);
                lockMarker.setY(currentY);
                if (lockMarker != null && subScaleImageView != null) {
                    subScaleImageView.addMarkers(lockMarker);
                }
            } else if ((spot.getInside_type() == 2)||(spot.getBroadcast_points().size()>1)) {//室内景点或含多个播报点的景点
                InDoorSpotMarker inDoorSpotMarker = markersManager.getInDoorSpotMarker(context, spot, parentId);
                inDoorSpotMarker.setWidth(spotsInMarkersWidth);
                inDoorSpotMarker.setHeight(spotsInMarkersHeight);
                inDoorSpotMarker.setX(currentX);
                inDoorSpotMarker.setY(currentY);
                if (inDoorSpotMarker != null && subScaleImageView != null) {
                    subScaleImageView.addMarkers(inDoorSpotMarker);
                }
            } else {
                // Outdoor markers also get an info window of 170 by 143 dp scaled by screen
                // density, and they receive the image view and scenic id.
                OutDoorSpotMarker outDoorSpotMarker = markersManager.getOutDoorSpotMarker(context,
                        scenicDetailBean.getId(),(ScenicSpotsBean) spot, null, subScaleImageView,parentId);
                outDoorSpotMarker.setInfoWidth(metrics.density*170);
                outDoorSpotMarker.setInfoHeight(metrics.density*143);
                outDoorSpotMarker.setWidth(spotsMarkersWidth);
                outDoorSpotMarker.setHeight(spotsMarkersHeight);
                outDoorSpotMarker.setX(currentX);
                outDoorSpotMarker.setY(currentY);
                LogUtil.i("henry", "currentPosition:" + currentX + " : " + currentY);
                if (outDoorSpotMarker != null && subScaleImageView != null) {
                    subScaleImageView.addMarkers(outDoorSpotMarker);
                }
            }

        }
        // Runs once after the loop, when every marker above has been added; refreshMarkers then
        // redraws them.
        subScaleImageView.addInfoWindows();//添加窗口
        subScaleImageView.refreshMarkers(true);
    }


    @Override
    public void onClick(View view) {
        // Hides the selected marker's tip text or info window and then clears the selection; with
        // nothing selected it does nothing.
        if(markersManager.getSelectedMarker()!=null){
            BaseMarker baseMarker = markersManager.getSelectedMarker();
            if(baseMarker instanceof PoisMarker){
                PoisMarker poisMarker =(PoisMarker)baseMarker;
                poisMarker.hideTipTV();
            }else if(baseMarker instanceof OutDoorSpotMarker){
                OutDoorSpotMarker outDoorSpotMarker = (OutDoorSpotMarker)baseMarker;
                outDoorSpotMarker.hideInfoWindow();
            }else if(baseMarker instanceof InDoorSpotMarker){

            }
            markersManager.setSelectedMarker(null);
        }
    }

    /**
     * type类型 PoiType,若<code>type = -1</code>，显示所有Spots<br/><code>type = -2</code>，显示所有Markers
     * <p/>
     * 但Marker是添加到同一父容器中，无法自动触发p集合中的全部marker，故需将marker引用保存起来，之后遍历.
     * 如果可直接遍历父容器的所有Marker。直接将选中的某一个类型的Marker可见，其余不可见。
     * <p/>
     * 功能：Poi和Spots的剪切
     */
    @Override
    public void cutSpots(int type) {
        // Any other value, including other negatives, is treated as a facility type: spots are
        // hidden and facility markers are filtered by that type.
        if (type == -2) {
            markersManager.setMarkersVisible(true);
        } else if (type == -1) {
            markersManager.setOutDoorSpotMarkersVisible(true);
            markersManager.setInDoorSpotMarkersVisible(true);
            markersManager.setPoisMarkersVisible(false);
        } else {
            markersManager.setOutDoorSpotMarkersVisible(false);
            markersManager.setInDoorSpotMarkersVisible(false);
            markersManager.setPoisMarkersVisibleByType(type);
        }
    }

    /**
     * 对于播放中事件通知的处理。重要的逻辑部分。
     *
     * @param audioEvent 播放事件
     */
    @Override
    public void handleEvent(AudioEvent audioEvent) {
        // Only events of type 2 are handled; all others are ignored.
        if (audioEvent.getType() == 2) {
            BaseMarker markerPlayer = null;
            // The spot id is looked up among outdoor markers and then among indoor markers; break
            // ends only the current loop, so an indoor match found later replaces an outdoor one.
            for (BaseMarker marker : markersManager.getOutDoorSpotMarkers()) {
                if (marker.getScenicSpotsBean().getId() == audioEvent.getSpotId()) {
                    markerPlayer = marker;
                    break;
                }
            }
            for (BaseMarker marker : markersManager.getInDoorSpotMarkers()) {
                if(marker.getScenicSpotsBean()!=null) {
                    if (marker.getScenicSpotsBean().getId() == audioEvent.getSpotId()) {
                        markerPlayer = marker;
                        break;
                    }
                }
            }
            // An event whose spot has no marker on this map changes nothing, not even the
            // selection.
            if (markerPlayer == null)
                return;
            // The matched marker becomes selected for every code, so later tool clicks act on the
            // spot being played.
            markersManager.setSelectedMarker(markerPlayer);
            int code = audioEvent.getCode();
            // Ready, new and replay codes start the marker's play state; pause stops it; end stops
            // it and clears the selection.
            if (code == AudioEvent.READY_PLAY) {
                markersManager.startMarkerPlay(markerPlayer);
            } else if (code == AudioEvent.NEW_PLAY) {
                markersManager.startMarkerPlay(markerPlayer);
            } else if (code == AudioEvent.REPLAY) {
                markersManager.startMarkerPlay(markerPlayer);
            } else if (code == AudioEvent.PAUSE_PLAY) {
                markersManager.stopMarkerPlay(markerPlayer);
            } else if (code == AudioEvent.END_PLAY) {
                markersManager.stopMarkerPlay(markerPlayer);
                markersManager.setSelectedMarker(null);
            } else if (code == AudioEvent.PLAYING) {
                if (markersManager.getSelectedMarker() != null) {
                    markersManager.startMarkerPlay(markerPlayer);
                }
            }
        }
    }

    /**
     * 工具栏中的播放按钮
     */
    @Override
    public void onClickPlayTools(Activity activity) {
        // Picks the spot in this order: the selected marker's spot, then the activity's last
        // played audio, then the first spot on the map.
        Intent intentSpotPlay = new Intent(context, SpotPlayActivity.class);
        ScenicSpotsBean currentSpotsBean;
        if (markersManager.getSelectedMarker() != null) {
            currentSpotsBean = markersManager.getSelectedMarker().getScenicSpotsBean();
            intentSpotPlay.putExtra("spotId", currentSpotsBean.getId());
            LogUtil.i("播报点的id", currentSpotsBean.getId() + "");
        } else {
            // Casts the context to PlaneNavigateActivity; the last played audio is sent as it is,
            // without the titleName extra, and the method returns.
            if(((PlaneNavigateActivity)context).explainAudioBean!=null){
                //上次播放
                intentSpotPlay.putExtra("audioData", ((PlaneNavigateActivity)context).explainAudioBean);
                intentSpotPlay.putExtra("isUnLock", isUnlock);
                activity.startActivityForResult(intentSpotPlay, 333);
                return;
            }else {
                // With no spots at all a toast is shown and nothing starts.
                if (scenicDetailBean.getMarkers().getSpots().size() < 1) {
                    ToastUtil.showShortToast(context, R.string.no_broadcast_data);
                    return;
                } else {
                    currentSpotsBean = scenicDetailBean.getMarkers().getSpots().get(0);
                }
            }
        }
        // Uses the first broadcast point and its first audio; a spot with no broadcast points
        // starts nothing. Both paths open the screen with request code 333.
        if (currentSpotsBean.getBroadcast_points().size() > 0) {
            BroadCastPointBean broadCastPointBean = currentSpotsBean.getBroadcast_points().get(0);
            ExplainAudioBean explainAudioBean = new ExplainAudioBean(broadCastPointBean.getAudios().get(0).getAudio_id(),
                    broadCastPointBean.getName(), broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(),
                    broadCastPointBean.getAudios().get(0).getAudio_url(), broadCastPointBean.getId(), currentSpotsBean.getId(),
                    scenicDetailBean.getId(), 2);
            intentSpotPlay.putExtra("audioData", explainAudioBean);
            intentSpotPlay.putExtra("isUnLock", isUnlock);
            intentSpotPlay.putExtra("titleName", scenicDetailBean.getName());
            activity.startActivityForResult(intentSpotPlay, 333);
        }
    }

    /**
     * 播放/暂停
     */
    @Override
    public void cutVoice() {
        // Plays the selected spot through play; nothing happens when no marker is selected.
        if (markersManager.getSelectedMarker() != null) {
            ScenicSpotsBean scenicSpotsBean = markersManager.getSelectedMarker().getScenicSpotsBean();
            play(scenicSpotsBean);
        }
    }

    @Override
    public ScenicSpotsBean getSelectedSpot() {
        ScenicSpotsBean scenicSpotsBean;
        // Returns null when nothing is selected.
        if (markersManager.getSelectedMarker() == null) {
            scenicSpotsBean = null;
        } else {
            scenicSpotsBean = markersManager.getSelectedMarker().getScenicSpotsBean();
        }
        return scenicSpotsBean;
    }

    /**
     * 播放选中的景点，未选中时播放简介内容
     */
    @Override
    public void spotPlay() {
        // Unlike cutVoice, with no selection it asks the activity to play the intro.
        if (markersManager.getSelectedMarker() != null) {
            play(markersManager.getSelectedMarker().getScenicSpotsBean());
        } else {
            ((PlaneNavigateActivity) context).playIntro(false);
        }
    }

    /**
     * 播放景点的语音
     */
    private void play(ScenicSpotsBean scenicSpot) {
        // Uses only the first broadcast point; AudioUtil picks the audio from its list using the
        // scenic id, which is parsed from a string and throws NumberFormatException if it is not
        // numeric.
        if (scenicSpot!=null) {
            BroadCastPointBean broadCastPoint = scenicSpot.getBroadcast_points().get(0);
            AudioBean bean = AudioUtil.getAudioBean(context, broadCastPoint.getAudios(), Integer.parseInt(broadCastPoint.getScenic_id()));
            // Starts playback through PlayManager with the spot and scenic ids and the same
            // trailing 2 that onClickPlayTools puts in its ExplainAudioBean.
            PlayManager.play(context, bean.getAudio_id(), broadCastPoint.getName(), broadCastPoint.getIntro(), broadCastPoint.getIcon_url(), bean.getAudio_url(), broadCastPoint.getId(), scenicSpot.getId(), scenicDetailBean.getId(), 2);
        }
    }

    @Override
    public void recycleBitmap() {
        // Frees only the bitmap; the view itself stays in place.
        if (subScaleImageView != null) {
            subScaleImageView.recycleBitmap();
        }

    }

    @Override
    public void recycleiv() {
        // Frees the bitmap and the view, then drops the reference, so later calls to recycleBitmap
        // or recycleiv do nothing.
        if (subScaleImageView != null) {
            subScaleImageView.recycleBitmap();
            subScaleImageView.recycle();
           subScaleImageView = null;
        }

    }

}
