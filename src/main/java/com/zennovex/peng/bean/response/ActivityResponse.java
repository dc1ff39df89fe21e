/*
 * Response describing one current activity, with an id, two titles, a link, a short text and an
 * image address in a nested Result.
 */
package com.zennovex.peng.bean.response;

/**
 * "我的"页面当前活动
 */
public class ActivityResponse extends BaseResponseBean {
    /**
     * Is only read through getResult and stays null when nothing fills it.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int id;
        private String title;
        private String bar_title;
        private String url;
        private String short_info;
        private String image_url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBar_title() {
            return bar_title;
        }

        public String getUrl() {
            return url;
        }

        public String getShort_info() {
            return short_info;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
