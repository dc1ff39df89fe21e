package com.zennovex.peng.view.scenicdetails;

import android.app.Activity;

import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.bean.response.ScenicSpotsBean;

/**
 * Handles the map, its menu buttons and spot playback on the navigation screen
 */
public interface IPlaneNavigateManager
{
    /**
     * Takes the parent scenic area's id, though the parameter is named scenicId.
     */
    void setParentId(int scenicId);

    void onClickPlayTools(Activity context);

    void cutVoice();

    void spotPlay();

    void cutSpots(int type);

    void handleEvent(AudioEvent audioEvent);

    ScenicSpotsBean getSelectedSpot();

    void setOnLockMarkerClickListener(LockMarker.OnLockMarkerClickListener onLockMarkerClickListener);

    void recycleiv();// release the audio playback image

    void recycleBitmap();// fully release the view
}
