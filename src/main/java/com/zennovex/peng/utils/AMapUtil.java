/*
 * Static map helpers: removing the server's coordinate offset, converting GPS coordinates to AMap
 * coordinates, building tile URLs and paths, and bounding two route points.
 */
package com.zennovex.peng.utils;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.bean.response.TileBean;

import java.util.ArrayList;
import java.util.List;

public class AMapUtil {

    // 瓦片服务器，按下标随机选取
    private static final String[] TILE_HOSTS = {"cdn-a.tourguide.example", "cdn-b.tourguide.example",
            "cdn-c.tourguide.example"};

    /**
     * 服务器下发的坐标加了偏移量 cityId + cityId * id，这里减去
     */
    public static double decodeCoordinate(double value, int cityId, int id) {
        // Subtracts cityId × (1 + id). For example, value 130.5 with cityId 2 and id 3 gives 130.5
        // − 8 = 122.5.
        return value - (cityId + cityId * id);
    }

    /**
     * GPS坐标转为高德坐标
     */
    public static DPoint getDPoint(Context context, double lat, double lng) {
        try {
            return new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new DPoint(lat, lng)).convert();
        } catch (Exception e) {
            e.printStackTrace();
            return new DPoint(lat, lng);
        }
    }

    /**
     * 谷歌地图瓦片地址，调用处再拼接 "&x=..&y=..&z=.."
     */
    public static String getGoogleMapTileUrl(int index) {
        // index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        return "http://" + TILE_HOSTS[index] + "/google/vt?lyrs=m&hl=zh-CN";
    }

    public static LatLngBounds getLatLngBounds(PathResponseBean.Coordinate start, PathResponseBean.Coordinate end) {
        // The bounds are the smallest box holding both endpoints, in either order.
        return new LatLngBounds.Builder().include(new LatLng(start.getLat(), start.getLng()))
                .include(new LatLng(end.getLat(), end.getLng())).build();
    }

    /**
     * 景区瓦片在服务器上的路径，与 getTiles 顺序一致，如 "/scenic/12/map/17/3_5.png?"
     */
    public static List<String> getMyTileList(List<TileBean> tiles, int scenicId) {
        // One path per tile; an empty input list gives an empty result.
        List<String> list = new ArrayList<>();
        for (TileBean tile : tiles) {
            list.add("/scenic/" + scenicId + "/map/" + tile.getLevel() + "/" + tile.getCol() + "_" + tile.getRow() + ".png?");
        }
        return list;
    }
}
