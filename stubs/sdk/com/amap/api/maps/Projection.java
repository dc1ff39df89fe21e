/* Stand-in for the AMap map SDK (not served by any registry): keeps map state, draws nothing. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Web 墨卡托投影：相机目标在视图中心，整个世界宽 256·2^zoom 像素 */
public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * The camera here holds only target and zoom, so points are placed without the bearing and
     * tilt that the real SDK's projection applies.
     */
    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (x(latLng.longitude) - x(camera.target.longitude)) * world),
                (int) Math.round(height / 2.0 + (y(latLng.latitude) - y(camera.target.latitude)) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double mx = x(camera.target.longitude) + (point.x - width / 2.0) / world;
        double my = y(camera.target.latitude) + (point.y - height / 2.0) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** 经度在世界宽度上的比例，0..1 */
    static double x(double lng) {
        return (lng + 180) / 360;
    }

    /** 纬度在世界高度上的比例，0（北）..1（南） */
    static double y(double lat) {
        double r = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }
}
