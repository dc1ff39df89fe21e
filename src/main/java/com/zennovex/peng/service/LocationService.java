/*
 * Bound service that runs continuous Baidu location and, for each fix, notifies the page's
 * listener and then attempts automatic narration. The scenic data first comes from the
 * "scenicDetailBean" extra of the binding intent and can be replaced by startLocation, which also
 * starts the client. stopLocation stops the client and drops the listener. Pages reach the service
 * object through LocationBinder. autoPlay scans the broadcast points of unlocked spots and hands
 * the nearest eligible audio to PlayManager.
 */
package com.zennovex.peng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.PlayManager;

/**
 * 景区内连续定位：每次定位结果交给页面的监听器，并做自动讲解——
 * 走进播报点的半径（radius > 0）且当前没有在播放时，自动播放最近的播报点的音频，每个音频只自动播放一次。
 */
public class LocationService extends Service implements BDLocationListener {

    /** 定位间隔，毫秒 */
    private static final int SCAN_SPAN = 3000;

    private LocationClient locationClient;
    private ScenicDetailBean scenicDetailBean;
    private OnLocationChangeListener onLocationChangeListener;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");//与高德地图相同的坐标系
        // The client is configured here but does not start until startLocation is called.
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // If the binding intent lacks this extra, the data becomes null and autoPlay does nothing
        // until startLocation supplies it.
        scenicDetailBean = (ScenicDetailBean) intent.getSerializableExtra("scenicDetailBean");
        return new LocationBinder();
    }

    @Override
    public void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }

    public void startLocation(ScenicDetailBean scenicDetailBean) {
        this.scenicDetailBean = scenicDetailBean;
        locationClient.start();
    }

    public void stopLocation() {
        // The listener is cleared as well, so a page must set it again after the next
        // startLocation.
        locationClient.stop();
        onLocationChangeListener = null;
    }

    public ScenicDetailBean getScenicDetailBean() {
        return scenicDetailBean;
    }

    public void setOnLocationChangeListener(OnLocationChangeListener onLocationChangeListener) {
        this.onLocationChangeListener = onLocationChangeListener;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The page listener receives every fix before narration is attempted.
        if (onLocationChangeListener != null) {
            onLocationChangeListener.onLocationChange(bdLocation);
        }
        autoPlay(bdLocation);
    }

    /**
     * 自动讲解：在半径内、最近的播报点
     */
    private void autoPlay(BDLocation bdLocation) {
        // Nothing plays while the shared AudioService player is playing, so auto narration never
        // interrupts current audio.
        if (scenicDetailBean == null || scenicDetailBean.getMarkers() == null || scenicDetailBean.getMarkers().getSpots() == null
                || (AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.isPlaying())) {
            return;
        }
        LatLng me = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        ScenicSpotsBean nearestSpot = null;
        BroadCastPointBean nearestPoint = null;
        AudioBean nearestAudio = null;
        float nearest = Float.MAX_VALUE;
        for (ScenicSpotsBean spot : scenicDetailBean.getMarkers().getSpots()) {
            // Locked spots and spots without broadcast points are skipped.
            if (spot.isLocked() || spot.getBroadcast_points() == null) {
                continue;
            }
            // Distance is measured from the device to the spot's own coordinate, and that one
            // value is compared with the radius of each of the spot's points.
            float distance = AMapUtils.calculateLineDistance(me, new LatLng(spot.getLat(), spot.getLng()));
            for (BroadCastPointBean point : spot.getBroadcast_points()) {
                AudioBean audio = AudioUtil.getAudioBean(this, point.getAudios(), scenicDetailBean.getId());
                // A point is chosen when its radius is positive and the distance is within it, its
                // audio is unplayed with a non-empty URL, and it is strictly closer than the best
                // so far. On a tie, the first one found wins. For example, spots at 40 m and 25 m,
                // both within 50 m radii, pick the 25 m spot.
                if (point.getRadius() > 0 && distance <= point.getRadius() && distance < nearest && audio != null
                        && !audio.is_played() && !TextUtils.isEmpty(audio.getAudio_url())) {
                    nearest = distance;
                    nearestSpot = spot;
                    nearestPoint = point;
                    nearestAudio = audio;
                }
            }
        }
        if (nearestAudio != null) {
            // Marked as played before playback starts, so later fixes skip this audio.
            nearestAudio.setIs_played(true);
            PlayManager.play(this, nearestAudio.getAudio_id(), nearestPoint.getName(), nearestPoint.getIntro(), nearestPoint.getIcon_url(),
                    nearestAudio.getAudio_url(), nearestPoint.getId(), nearestSpot.getId(), scenicDetailBean.getId(), 2);
        }
    }

    public class LocationBinder extends Binder {
        /**
         * Returns the service itself so that bound pages can call its methods directly.
         */
        public LocationService getLocationClient() {
            return LocationService.this;
        }
    }

    public interface OnLocationChangeListener {
        void onLocationChange(BDLocation bdLocation);
    }
}
