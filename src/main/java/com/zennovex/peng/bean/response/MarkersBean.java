/*
 * Groups every marker on a scenic-area map into two lists: attraction spots, and facility
 * categories each carrying its own points. Callers walk getPois(), then each category's
 * getPois_data(), to plot facility points with that category's icon and name. Only spots has a
 * setter, so the spot list can be replaced after parsing while the categories stay as received.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 景区地图上的标记：景点 spots 和按类别分组的便民信息点 pois（卫生间、停车场等）
 */
public class MarkersBean implements Serializable {
    private List<ScenicSpotsBean> spots;
    /**
     * Not a flat list: each element is a category whose points sit in its own pois_data list.
     */
    private List<ScenicPoint> pois;

    public List<ScenicSpotsBean> getSpots() {
        return spots;
    }

    public void setSpots(List<ScenicSpotsBean> spots) {
        this.spots = spots;
    }

    public List<ScenicPoint> getPois() {
        return pois;
    }

    /**
     * 一类信息点，type 与其下各点的 lable_id 相同
     */
    public static class ScenicPoint implements Serializable {
        /**
         * Matches the lable_id of every point in pois_data, so a single point can be mapped back
         * to its category without holding a reference to it.
         */
        private int type;
        private String name;
        private String icon_url;
        /**
         * Can be null or empty for a category with no points, and callers iterating it must allow
         * for both.
         */
        private List<ScenicPointData> pois_data;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public List<ScenicPointData> getPois_data() {
            return pois_data;
        }
    }

    /**
     * One facility point with its own name, position and icon; lat and lng have setters so the
     * position can be changed after parsing.
     */
    public static class ScenicPointData implements Serializable {
        private String name;
        private double lat;
        private double lng;
        private String icon_pic_url;
        /**
         * Separate from lable_id, which is the field that ties a point to its category's type.
         */
        private int type;
        private int lable_id;

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getIcon_pic_url() {
            return icon_pic_url;
        }

        public int getType() {
            return type;
        }

        public int getLable_id() {
            return lable_id;
        }
    }
}
