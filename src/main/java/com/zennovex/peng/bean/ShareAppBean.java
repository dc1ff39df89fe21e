/*
 * Response body carrying the title, link, text and logo used when sharing the app, in a nested
 * Result, while the error code and message come from the inherited base response.
 */
package com.zennovex.peng.bean;

import com.zennovex.peng.bean.response.BaseResponseBean;

/**
 * 分享 App 的内容
 */
public class ShareAppBean extends BaseResponseBean {
    /**
     * Has no setter and no initializer, so it stays null unless filled; check it before reading
     * the nested fields.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String share_title;
        private String share_url;
        private String share_content;
        private String logo;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getLogo() {
            return logo;
        }
    }
}
