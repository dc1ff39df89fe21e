/*
 * Maps a route-planning response as nested lists. To draw a route, callers go routes, then legs,
 * then steps, then polyline_points, and join the coordinates in order. Each leg also gives display
 * text for its distance and duration plus its start and end Coordinate. Any level can be null or
 * empty, so every step of the chain needs a check.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 路径规划结果：result.all_points.routes[].legs[]，每段有距离、时间、起终点和各步骤的折线点
 */
public class PathResponseBean extends BaseResponseBean {
    /**
     * Null until filled in, so getResult().getAll_points() needs a null check first.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private AllPoints all_points;

        public AllPoints getAll_points() {
            return all_points;
        }
    }

    public static class AllPoints {
        /**
         * Each Route holds its own list of legs, and a multi-leg route is covered by concatenating
         * all of them.
         */
        private List<Route> routes;

        public List<Route> getRoutes() {
            return routes;
        }
    }

    public static class Route {
        private List<Leg> legs;

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        private TextValue distance;
        private TextValue duration;
        private Coordinate start_location;
        private Coordinate end_location;
        /**
         * Steps are kept in travel order; the leg's full line is the points of step 0, then step
         * 1, and so on.
         */
        private List<Step> steps;

        public TextValue getDistance() {
            return distance;
        }

        public TextValue getDuration() {
            return duration;
        }

        public Coordinate getStart_location() {
            return start_location;
        }

        public Coordinate getEnd_location() {
            return end_location;
        }

        public List<Step> getSteps() {
            return steps;
        }
    }

    /**
     * 距离或时间的显示文字
     */
    public static class TextValue {
        /**
         * Only the preformatted text is kept, so no numeric distance or time can be read from it.
         */
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class Step {
        /**
         * The points that make up this step's polyline, in drawing order.
         */
        private List<Coordinate> polyline_points;

        public List<Coordinate> getPolyline_points() {
            return polyline_points;
        }
    }

    /**
     * Unlike the other nested types it is Serializable and mutable, and its three-argument
     * constructor lets code build a point by hand. That makes it usable as a named marker as well
     * as a parsed point.
     */
    public static class Coordinate implements Serializable {
        /**
         * Set only when a caller supplies one through the constructor or setName; parsed points
         * may leave it null.
         */
        private String name;
        private double lat;
        private double lng;

        public Coordinate() {
        }

        public Coordinate(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }
}
