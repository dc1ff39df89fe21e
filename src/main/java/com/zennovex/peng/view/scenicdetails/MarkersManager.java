/*
 * Tracks every marker made for a scenic map in per-type lists and coordinates the UI state they
 * share. Markers are made through the get* factory methods, which both build and register them, so
 * later visibility and play calls reach them. Outdoor markers report taps through onMarkerClick,
 * which closes the popup of the previously selected marker and queues an auto-hide on the handler
 * five seconds later. Play animations and visibility are pushed to markers by type, while lock
 * markers are only created, listed and cleared here.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.widget.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有景点标签的管理器
 *
 */
public class MarkersManager {
    /*保存所有POI标签*/
    private List<PoisMarker> poisMarkers = new ArrayList<>();
    /*保存所有额室外景点标记*/
    private List<OutDoorSpotMarker> outDoorSpotMarkers = new ArrayList<>();
    /*保存所有室内景点标记*/
    private List<InDoorSpotMarker> inDoorSpotMarkers = new ArrayList<>();
    /*保存所有收费景点标记*/
    private List<LockMarker> lockMarkers = new ArrayList<>();
    /*保存当前正在播放的标记*/
    private BaseMarker playingMarker;
    /*保存当前选中的标记，控制信息栏的显示和隐藏时使用*/
    private BaseMarker selectedMarker;

    /**
     * Bound to the Looper of the thread that creates the manager, so the manager must be built on
     * a thread that has one, normally the main thread where the views live. Each delayed message
     * carries the marker whose popup to close, and markers of any other type are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof OutDoorSpotMarker) {
                //清除InfoWindow
                OutDoorSpotMarker marker = (OutDoorSpotMarker) msg.obj;
                marker.hideInfoWindow();
            } else if (msg.obj instanceof PoisMarker) {
                //清除POI提示框
                PoisMarker marker = (PoisMarker) msg.obj;
                marker.hideTipTV();
            }
        }
    };

    /**
     * Every call builds a new marker and appends it, so calling twice for the same spot leaves two
     * entries; the manager passes itself in so the marker can report taps back.
     */
    public OutDoorSpotMarker getOutDoorSpotMarker(Context context, int scenicId, ScenicSpotsBean scenicSpotsBean, BroadCastPointBean introBroadCastBean) {
        OutDoorSpotMarker outDoorSpotMarker = new OutDoorSpotMarker(context, scenicId, scenicSpotsBean, this, introBroadCastBean);
        outDoorSpotMarkers.add(outDoorSpotMarker);
        return outDoorSpotMarker;
    }

    /**
     * Same as the shorter overload, but also hands the marker the zoomable image view and a parent
     * id.
     */
    public OutDoorSpotMarker getOutDoorSpotMarker(Context context, int scenicId, ScenicSpotsBean scenicSpotsBean, BroadCastPointBean introBroadCastBean, SubsamplingScaleImageView subScaleView, int parentId) {
        OutDoorSpotMarker outDoorSpotMarker = new OutDoorSpotMarker(context, scenicId, scenicSpotsBean, this, introBroadCastBean, subScaleView, parentId);
        outDoorSpotMarkers.add(outDoorSpotMarker);
        return outDoorSpotMarker;
    }

    /**
     * 清除所有标识
     */
    public void clearAllMarkers() {
        // Empties the four lists only; views already added to a layout are not detached, and
        // selectedMarker keeps its value.
        if (outDoorSpotMarkers != null) {
            outDoorSpotMarkers.clear();
        }
        if (inDoorSpotMarkers != null) {
            inDoorSpotMarkers.clear();
        }
        if (poisMarkers != null) {
            poisMarkers.clear();
        }
        if (lockMarkers != null) {
            lockMarkers.clear();
        }
    }

    public InDoorSpotMarker getInDoorSpotMarker(Context context, ScenicSpotsBean scenicSpotsBean) {
        InDoorSpotMarker inDoorSpotMarker = new InDoorSpotMarker(context, scenicSpotsBean);
        inDoorSpotMarkers.add(inDoorSpotMarker);
        return inDoorSpotMarker;
    }

    /**
     * Lock markers are kept in their own list and are left out of the visibility and play methods
     * below.
     */
    public LockMarker getLockMarker(Context context, String markerType, LockMarker.OnLockMarkerClickListener listener) {
        LockMarker lockMarker = new LockMarker(context, markerType, listener);
        lockMarkers.add(lockMarker);
        return lockMarker;
    }

    public InDoorSpotMarker getInDoorSpotMarker(Context context, ScenicSpotsBean scenicSpotsBean, int parentScenicId) {
        InDoorSpotMarker inDoorSpotMarker = new InDoorSpotMarker(context, scenicSpotsBean, parentScenicId);
        inDoorSpotMarkers.add(inDoorSpotMarker);
        return inDoorSpotMarker;
    }

    public PoisMarker getPoisMarker(Context context, MarkersBean.ScenicPointData scenicPoint) {
        PoisMarker marker = new PoisMarker(context, scenicPoint, this);
        poisMarkers.add(marker);
        return marker;
    }

    /**
     * List.remove uses equals and drops only the first match; a marker that is not in the list
     * leaves the list unchanged.
     */
    public void removePoisMarker(PoisMarker customMarker) {
        poisMarkers.remove(customMarker);
    }

    /**
     * Every click schedules an auto-hide 5000 ms later, replacing any hide already queued for the
     * same marker.
     */
    public void onMarkerClick(BaseMarker marker) {
        //一段时间后，自动隐藏信息栏或者提示框
        handler.removeMessages(0, marker);
        // Message.obtain() leaves what at 0, which is why removeMessages(0, marker) above matches
        // this marker's earlier pending hide, while hides queued for other markers stay in place.
        Message msg = Message.obtain();
        msg.obj = marker;
        handler.sendMessageDelayed(msg, 5000);

        // Any previously selected POI or outdoor marker has its popup closed before the new marker
        // is recorded.
        if (selectedMarker == null) {
            selectedMarker = marker;
        } else {
            if (selectedMarker instanceof PoisMarker) {
                ((PoisMarker) selectedMarker).hideTipTV();
            } else if (selectedMarker instanceof OutDoorSpotMarker) {
                ((OutDoorSpotMarker) selectedMarker).hideInfoWindow();
            } else if (selectedMarker instanceof InDoorSpotMarker) {

            }
            selectedMarker = marker;
        }
    }

    public void filterMarkers(int markerType) {

    }

    public BaseMarker getSelectedMarker() {
        return selectedMarker;
    }

    public void setSelectedMarker(BaseMarker selectedMarker) {
        this.selectedMarker = selectedMarker;
    }

    /**
     * These getters hand out the internal lists themselves, so a caller that adds or removes
     * entries changes what the manager iterates over.
     */
    public List<PoisMarker> getPoisMarkers() {
        return poisMarkers;
    }

    public List<OutDoorSpotMarker> getOutDoorSpotMarkers() {
        return outDoorSpotMarkers;
    }

    public List<InDoorSpotMarker> getInDoorSpotMarkers() {
        return inDoorSpotMarkers;
    }

    /**
     * Null and marker types other than outdoor and indoor are ignored; for outdoor markers this
     * only swaps the icon animation.
     */
    public void stopMarkerPlay(BaseMarker marker) {
        if (marker != null) {
            if (marker instanceof OutDoorSpotMarker) {
                ((OutDoorSpotMarker) marker).endPlay();
            } else if (marker instanceof InDoorSpotMarker) {
                ((InDoorSpotMarker) marker).endPlay();
            }
        }
    }

    public void startMarkerPlay(BaseMarker marker) {
        if (marker != null) {
            if (marker instanceof OutDoorSpotMarker) {
                ((OutDoorSpotMarker) marker).startPlay();
            } else if (marker instanceof InDoorSpotMarker) {
                ((InDoorSpotMarker) marker).startPlay();
            }
        }
    }

    /*
    * 设置所有图标是否可见
    * visible:是否可见
    * */
    public void setMarkersVisible(boolean visible) {
        // Lock markers are not touched.
        setOutDoorSpotMarkersVisible(visible);
        setInDoorSpotMarkersVisible(visible);
        setPoisMarkersVisible(visible);
    }

    public void setOutDoorSpotMarkersVisible(boolean visible) {
        for (OutDoorSpotMarker marker : outDoorSpotMarkers) {
            marker.setVisible(visible);
        }
    }


    public void setInDoorSpotMarkersVisible(boolean visible) {
        for (InDoorSpotMarker marker : inDoorSpotMarkers) {
            marker.setVisible(visible);
        }
    }

    public void setPoisMarkersVisible(boolean visible) {
        for (PoisMarker marker : poisMarkers) {
            marker.setVisible(visible);
        }
    }

    /*
    * 根据类型显示示志图标，只有当前类型的图标可见，其他图标不可见
    * type:标志类型
    * */
    public void setPoisMarkersVisibleByType(int type) {
        // Example: with type 3 and markers labelled 3, 5 and 3, the first and third become visible
        // and the second is hidden; outdoor and indoor markers are unaffected.
        for (PoisMarker marker : poisMarkers) {
            if (type == marker.getScenicPoint().getLable_id()) {
                marker.setVisible(true);
            } else {
                marker.setVisible(false);
            }
        }
    }

    public List<LockMarker> getLockMarkers() {
        return lockMarkers;
    }
}
