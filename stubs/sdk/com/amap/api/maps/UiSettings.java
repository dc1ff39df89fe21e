/* Stand-in for the AMap map SDK (not served by any registry): keeps map state, draws nothing. */
package com.amap.api.maps;

/** 地图控件与手势开关 */
public final class UiSettings {
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;

    /**
     * These flags are only stored and nothing reads them, while the real settings show the
     * controls and switch the gestures.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = tiltGesturesEnabled = zoomGesturesEnabled = scrollGesturesEnabled = enabled;
    }
}
