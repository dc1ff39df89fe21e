/*
 * Pairs an AMap Marker with an int type and a played flag, so code handling map markers can tell
 * them apart and record whether each marker has been played.
 */
package com.zennovex.peng.view.scenicdetails;

import com.amap.api.maps.model.Marker;

/**
 *  Holds a custom marker
 */
public class AMapMarkerManager {

    /**
     * The -1 default never survives, because the only constructor always sets type.
     */
    private int type = -1;
    private Marker marker;

    private boolean isPlayed = false;// whether this marker has been played

    public AMapMarkerManager(int type, Marker marker) {
        this.type = type;
        this.marker = marker;
    }

    public int getType() {
        return type;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }


}
