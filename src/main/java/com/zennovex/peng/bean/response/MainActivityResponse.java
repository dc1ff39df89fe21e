/*
 * Wraps the home-page activity popup returned by the server: one Result with the popup's id,
 * images, link and short text. No constructor or setter assigns any field here, so every getter
 * returns null until the object is filled in from the response.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 首页活动弹窗
 */
public class MainActivityResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Holds both activity_img_url and image_url as separate fields, so callers choose which image
     * to show.
     */
    public static class Result implements Serializable {
        private String id;
        private String activity_img_url;
        private String url;
        private String short_info;
        private String image_url;

        public String getId() {
            return id;
        }

        public String getActivity_img_url() {
            return activity_img_url;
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
