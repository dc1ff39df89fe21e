/* Stand-in for the AMap map SDK (not served by any registry): keeps map state, draws nothing. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** 地图上的一个标记，保存其选项、附带对象和信息窗是否显示 */
public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private ArrayList<BitmapDescriptor> icons;
    private int period;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object object;

    /** owner：地图的标记列表，remove 时从中移除 */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        title = options.title;
        icons = new ArrayList<>(options.icons);
        period = options.period;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons = new ArrayList<>();
        icons.add(icon);
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Only sets the flag read by isInfoWindowShown; unlike AMap, which pops up the marker's info
     * window, nothing appears.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
    }
}
