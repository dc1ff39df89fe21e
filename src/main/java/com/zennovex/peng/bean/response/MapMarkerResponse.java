/*
 * Wraps one page of nearby-place results: the markers found plus a pagetoken for continuing the
 * search.
 */
package com.zennovex.peng.bean.response;

/**
 * 地图周边搜索结果；pagetoken 非空时可加载下一页
 */
public class MapMarkerResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private MarkerBean markers;
        /**
         * Passed back to fetch the following page; a null or empty value means there is no further
         * page.
         */
        private String pagetoken;

        public MarkerBean getMarkers() {
            return markers;
        }

        public String getPagetoken() {
            return pagetoken;
        }
    }
}
