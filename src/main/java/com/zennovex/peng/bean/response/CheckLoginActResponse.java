/*
 * Content for a login activity popup, with a title, an image and link for the activity, and an
 * image and short text for sharing it. Result implements Serializable, so it can be put into an
 * Intent or Bundle.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 登录活动弹窗
 */
public class CheckLoginActResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String title;
        /**
         * The activity image and link are separate from the share image and text, so the two may
         * differ.
         */
        private String activity_image_url;
        private String activity_url;
        private String share_image_url;
        private String share_short_info;

        public String getTitle() {
            return title;
        }

        public String getActivity_image_url() {
            return activity_image_url;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public String getShare_image_url() {
            return share_image_url;
        }

        public String getShare_short_info() {
            return share_short_info;
        }
    }
}
