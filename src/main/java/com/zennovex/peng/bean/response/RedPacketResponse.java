/*
 * Wraps a red-packet code response: a display title and the code itself.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 红包口令；title 为 HTML 文本，code 为口令
 */
public class RedPacketResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        /**
         * Holds HTML markup, so a plain text view would show the raw tags unless the text is
         * parsed as HTML first.
         */
        private String title;
        private String code;

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }
    }
}
