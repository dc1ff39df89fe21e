/*
 * Builds and drives a zoomable tiled map of one scenic area and the markers on it. The constructor
 * creates the TileView, and setParentId, attachToParent and init then configure it. init registers
 * a tile source for each zoom level, adds spot and point-of-interest markers through a
 * MarkersManager, and centers the view. After that, cutSpots filters marker groups and handleEvent
 * mirrors audio playback onto the matching spot marker. onClickPlayTools, cutVoice and spotPlay
 * start narration for the selected spot; two of these paths cast the context to
 * PlaneNavigateActivity, so it must be that activity.
 */
package com.zennovex.peng.view.scenicdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.widget.tileview.TileView;
import com.zennovex.peng.widget.tileview.markers.MarkerLayout;

import java.util.List;

/**
 * @Page: com.zennovex.peng.view.scenicdetails.TileNavigateManager
 * @Description: 高清大图导航管理类
 */
public class TileNavigateManager implements IPlaneNavigateManager {
    private Context context;
    // 大图
    private TileView tileView;
    private ScenicDetailBean scenicDetailBean;
    /**
     * Owns every marker created in addSpotsMarkers and tracks the selected one; cutSpots,
     * handleEvent and the play methods all work through it.
     */
    private MarkersManager markersManager;
    /**
     * Handed to each lock marker when it is created, so replacing it through
     * setOnLockMarkerClickListener only reaches lock markers made afterwards.
     */
    private LockMarker.OnLockMarkerClickListener listener;
    /**
     * Passed unchanged to SpotPlayActivity as the "isUnLock" extra.
     */
    private Boolean isUnLock;//付费景区是否解锁


    public TileNavigateManager(Context context, ScenicDetailBean scenicDetailBean, LockMarker.OnLockMarkerClickListener markerTapListener,Boolean isUnLock) {
        this.context = context;
        this.scenicDetailBean = scenicDetailBean;
        markersManager = new MarkersManager();
        this.listener = markerTapListener;
        this.isUnLock=isUnLock;
        tileView = new TileView(context);
    }

    // 二维图父控件父节点
    private int parentId = 0;

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * 将操作类加入父容器中
     *
     * @param parent
     */
    public void attachToParent(RelativeLayout parent) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Inserting at index 0 puts the map beneath any children the parent already has, so those
        // stay drawn on top of it.
        parent.addView(tileView, 0, rl);
    }

    public void init() {
        tileView.setId(R.id.tileview_id);
        tileView.setSaveEnabled(true);
        // Tiles come through BitmapProviderPicasso, which is given the tile host, a per-scenic
        // folder under the app's external "scenics" files directory, and the scenic's tile list.
        tileView.setBitmapProvider(new BitmapProviderPicasso(scenicDetailBean.getTiles_level().getHost(), context.getExternalFilesDir("scenics") + "/scenic/" + scenicDetailBean.getId(), scenicDetailBean.getTitles()));
        tileView.setTransitionsEnabled(false);
        tileView.setSize(scenicDetailBean.getMap_width(), scenicDetailBean.getMap_height());// the size of the original image at 100% zoom

        tileView.setBackgroundColor(0XFFE7E7E7);
        ScenicDetailBean.TilesLevel tilesLevel = scenicDetailBean.getTiles_level();

        // Levels double from min to max, and each is registered at scale level/1000. For example,
        // min 125 and max 1000 give scales 0.125, 0.25, 0.5 and 1.0, with URLs ending
        // "/125/%d_%d.png" and so on. If max is not min times a power of two, the last level added
        // is the largest doubling that does not exceed max.
        for (int i = tilesLevel.getMin_level(); i <= tilesLevel.getMax_level(); i = i * 2) {
            String basePath = "/scenic/" + scenicDetailBean.getId() + "/map";
            // The two %d placeholders are left unformatted in the URL handed to addDetailLevel.
            String tileUrl = "%d_%d.png";
            String url = tilesLevel.getHost() + basePath + "/" + i + "/" + tileUrl;
            LogUtil.i("henry", "level:" + (i / 1000f) + "tileUrl:" + url);
            tileView.addDetailLevel(i / 1000f, url);
        }

        // let the center anchor points float above the position
        tileView.setMarkerAnchorPoints(-0.5f, -1.0f);

        addMarkers();
        tileView.setScale(0);//需要先设置setScale然后再defineBounds
        // Bounds of 0..1 on both axes make positions fractions of the map size, which is why
        // frameTo(0.5, 0.5) below targets the center.
        tileView.defineBounds(0, 0, 1, 1);

        frameTo(0.5, 0.5);// 以地图中心为初始位置
    }


    /**
     * 添加各种标记
     */
    private void addMarkers() {
        addSpotsMarkers();
        tileView.getMarkerLayout().setMarkerTapListener(markerTapListener);
    }


    /**
     * 标志点击事件处理
     */
    private MarkerLayout.MarkerTapListener markerTapListener = new MarkerLayout.MarkerTapListener() {

        public void onMarkerTap(View view, int x, int y) {

        }
    };

    /**
     * 添加景点标志点
     */
    private void addSpotsMarkers() {
        // Each spot yields one kind of marker. Locked spots get a lock marker, and unlocked spots
        // with inside_type other than 2 and at most one broadcast point get an outdoor marker plus
        // an info window. Every other spot gets an indoor marker.
        List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
        for (ScenicSpotsBean scenicSpotsBean : spots) {
            if (scenicSpotsBean.isLocked()) {// 需要解锁才能播放的图标
                String type = BaseMarker.NORMAL_TYPE;
                // A locked spot with two or more broadcast points gets MORE_TYPE instead of
                // NORMAL_TYPE.
                if (scenicSpotsBean.getBroadcast_points().size() > 1) {
                    type = BaseMarker.MORE_TYPE;
                }
                LockMarker lockMarker = markersManager.getLockMarker(context, type, listener);
                tileView.addMarker(lockMarker.getLockMarkerView(), scenicSpotsBean.getLat(), scenicSpotsBean.getLng(), null, null);
                continue;
            }
            BroadCastPointBean broadCastPointBean = null;
            if (scenicSpotsBean.getInside_type() != 2 && scenicSpotsBean.getBroadcast_points().size() <= 1) {
                OutDoorSpotMarker spotMarker = markersManager.getOutDoorSpotMarker(context, scenicDetailBean.getId(), scenicSpotsBean,
                        broadCastPointBean);
                View markerView = spotMarker.getOutDoorMarker();

                tileView.addMarker(markerView, scenicSpotsBean.getLat(), scenicSpotsBean.getLng(), null, null);
                // measure(0, 0) measures with unspecified size limits, giving natural heights
                // before layout so the info window offset can be computed now.
                markerView.measure(0, 0);
                View infoWindow = spotMarker.getInfoWindow();
                infoWindow.measure(0, 0);
                // An anchor y of -1 minus markerHeight/infoHeight lifts the window by its own
                // height plus the marker's, so it sits directly on top of the marker. For example,
                // a marker of 60 and a window of 30 give -1 - 2 = -3, which is a shift of 90 up.
                tileView.addMarker(infoWindow, scenicSpotsBean.getLat(), scenicSpotsBean.getLng(), -0.5f,
                        -1.0f - (float) markerView.getMeasuredHeight() / infoWindow.getMeasuredHeight());
            } else {
                InDoorSpotMarker spotMarker = markersManager.getInDoorSpotMarker(context, scenicSpotsBean, parentId);

                View markerView = spotMarker.getIndoorMarkerView();
                tileView.addMarker(markerView, scenicSpotsBean.getLat(), scenicSpotsBean.getLng(), null, null);

            }
        }

        // Points of interest come in groups; every item in every group gets a button marker with a
        // tip view stacked above it, using the same measure-and-anchor steps as the info windows.
        List<MarkersBean.ScenicPoint> pois = scenicDetailBean.getMarkers().getPois();

        for (int i = 0; i < pois.size(); i++) {
            MarkersBean.ScenicPoint scenicPoint = pois.get(i);
            List<MarkersBean.ScenicPointData> scenicPointDatas = scenicPoint.getPois_data();
            for (MarkersBean.ScenicPointData pOI : scenicPointDatas) {
                PoisMarker newMarker = markersManager.getPoisMarker(context, pOI);
                View markerView = newMarker.getImageButton();
                tileView.addMarker(markerView, pOI.getLat(), pOI.getLng(), null, null);

                // 测量加入toolTip的视图
                markerView.measure(0, 0);
                View tipView = newMarker.getTipTv();

                tipView.measure(0, 0);
                tileView.addMarker(tipView, pOI.getLat(), pOI.getLng(), -0.5f,
                        -1.0f - (float) markerView.getMeasuredHeight() / tipView.getMeasuredHeight());
            }
        }
    }


    /**
     * 回收上次操作的状态
     */
    public void recycleiv() {

    }

    /**
     * 播放语音
     */
    private void play(ScenicSpotsBean bean) {
        // A null spot is ignored. Otherwise the spot needs at least one broadcast point and a
        // numeric scenic_id, because only the first point is used and its scenic_id is parsed with
        // Integer.parseInt.
        if (bean != null) {

            BroadCastPointBean broadCastPointBean = bean.getBroadcast_points().get(0);

            // 拿到音频的id 获取音频
            AudioBean audioBean = AudioUtil.getAudioBean(context, broadCastPointBean.getAudios(),
                    Integer.parseInt(broadCastPointBean.getScenic_id()));

            // 通过管理类
            PlayManager.play(context, audioBean.getAudio_id(), broadCastPointBean.getName(),
                    broadCastPointBean.getIntro(), broadCastPointBean.getIcon_url(), audioBean.getAudio_url(),
                    broadCastPointBean.getId(), bean.getId(), scenicDetailBean.getId(), 2);

        }
    }

    /**
     * Posted to the view's message queue, so the scroll runs after the current UI work rather than
     * immediately inside init. Coordinates are fractions of the map because of the 0..1 bounds.
     */
    public void frameTo(final double x, final double y) {
        tileView.post(new Runnable() {
            public void run() {
                tileView.scrollToAndCenter(x, y);
            }
        });
    }

    public TileView getTileView() {
        return tileView;
    }


    @Override
    public void recycleBitmap() {

    }

    /**
     * 切换分类
     *
     * @param type
     */
    public void cutSpots(int type) {

        // -2 shows all markers, and -1 shows both spot kinds while hiding points of interest. Any
        // other value hides spot markers and lets MarkersManager show points of interest by that
        // type.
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

    @Override
    public void handleEvent(AudioEvent event) {
        // Only events of type 2 are handled. The spot is looked up by id among outdoor markers,
        // then indoor ones; an indoor match replaces an outdoor one, and events for spots with no
        // marker are dropped.
        if (event.getType() == 2) {
            BaseMarker selectedMarker = null;

            for (BaseMarker baseMarker : markersManager.getOutDoorSpotMarkers()) {
                ScenicSpotsBean bean = baseMarker.getScenicSpotsBean();
                if (bean.getId() == event.getSpotId()) {
                    selectedMarker = baseMarker;
                    break;
                }
            }
            // 是否包含这一点
            for (BaseMarker baseMarker : markersManager.getInDoorSpotMarkers()) {
                if (baseMarker.getScenicSpotsBean() != null && baseMarker.getScenicSpotsBean().getId() == event.getSpotId()) {
                    selectedMarker = baseMarker;
                    break;
                }
            }
            if (selectedMarker == null) {
                return;
            }

            // The match becomes the selection before the code is examined, so codes outside the
            // handled set still change the selection without starting or stopping playback.
            markersManager.setSelectedMarker(selectedMarker);

            int code = event.getCode();
            if (code == AudioEvent.READY_PLAY) {
                markersManager.startMarkerPlay(selectedMarker);
            } else if (code == AudioEvent.NEW_PLAY) {
                markersManager.startMarkerPlay(selectedMarker);
            } else if (code == AudioEvent.REPLAY) {
                markersManager.startMarkerPlay(selectedMarker);
            } else if (code == AudioEvent.PAUSE_PLAY) {
                markersManager.stopMarkerPlay(selectedMarker);
            } else if (code == AudioEvent.END_PLAY) {
                // Only the end of playback clears the selection. A pause keeps it, so the play
                // tools still target this spot afterwards.
                markersManager.stopMarkerPlay(selectedMarker);
                markersManager.setSelectedMarker(null);
            } else if (code == AudioEvent.PLAYING) {
                if (markersManager.getSelectedMarker() != null) {
                    markersManager.startMarkerPlay(selectedMarker);

                }
            }
        }
    }

    @Override
    public void onClickPlayTools(Activity activity) {
//        点击转盘按钮
        Intent intent = new Intent(context, SpotPlayActivity.class);
        ScenicSpotsBean s;
        // 进入之后先判断有绑定景点没有,先去绑定景点去,没有的话先去选择景点。
        if (markersManager.getSelectedMarker() != null) {
            s = markersManager.getSelectedMarker().getScenicSpotsBean();
            intent.putExtra("spotId", s.getId());
            LogUtil.i("播报点的id", s.getId() + "");
        } else {
            // Reached only when nothing is selected, and this cast requires the context to be a
            // PlaneNavigateActivity.
            if (((PlaneNavigateActivity) context).explainAudioBean != null) {
                intent.putExtra("audioData", ((PlaneNavigateActivity) context).explainAudioBean);
                intent.putExtra("isUnLock", isUnLock);
                activity.startActivityForResult(intent, 333);//直接去播放讲解的语音
                return;
            }
            if (scenicDetailBean.getMarkers().getSpots().size() < 1) {
                ToastUtil.showShortToast(context, R.string.no_broadcast_data);
                return;
            }
            s = scenicDetailBean.getMarkers().getSpots().get(0);
        }

        // A spot with no broadcast points launches nothing. The first point and its first audio
        // are packed into an ExplainAudioBean, so that point must have at least one audio.
        if (s.getBroadcast_points().size() > 0) {
            // 对于景点一次只能注入一个音频进去
            BroadCastPointBean p = s.getBroadcast_points().get(0);
            ExplainAudioBean audioData = new ExplainAudioBean(p.getAudios().get(0).getAudio_id(),
                    p.getName(), p.getIntro(), p.getIcon_url(), p.getAudios().get(0).getAudio_url(), p.getId(),
                    s.getId(), scenicDetailBean.getId(), 2);
            intent.putExtra("audioData", audioData);
            intent.putExtra("isUnLock", isUnLock);
            intent.putExtra("titleName", scenicDetailBean.getName());
            activity.startActivityForResult(intent, 333);
        }
    }


    @Override
    public void cutVoice() {
        // Plays nothing when no marker is selected. spotPlay differs only in falling back to the
        // activity's intro in that case.
        if (markersManager.getSelectedMarker() != null) {
            ScenicSpotsBean bean = markersManager.getSelectedMarker().getScenicSpotsBean();
            play(bean);
        }
    }

    /**
     * 返回当前的选择的景点，没有则返回null
     *
     * @return
     */
    public ScenicSpotsBean getSelectedSpot() {
        ScenicSpotsBean bean = null;
        // Returns null when nothing is selected; otherwise returns the selected marker's spot.
        if (markersManager.getSelectedMarker() == null) {
            return bean;
        }
        return markersManager.getSelectedMarker().getScenicSpotsBean();
    }

    @Override
    public void spotPlay() {
        // With a selection this behaves like cutVoice; without one it asks the
        // PlaneNavigateActivity to play its intro, which again requires that context type.
        if (markersManager.getSelectedMarker() != null) {
            ScenicSpotsBean bean = markersManager.getSelectedMarker().getScenicSpotsBean();
            play(bean);
        } else {
            ((PlaneNavigateActivity) context).playIntro(false);
        }
    }

    @Override
    public void setOnLockMarkerClickListener(LockMarker.OnLockMarkerClickListener listener) {
        // Lock markers already built during init keep the listener they were created with.
        this.listener = listener;

    }
}
