/*
 * Holds a feedback submission. The constructor stores the access token in the inherited
 * accessToken field and keeps the title and content in a nested Param.
 */
package com.zennovex.peng.bean.request;

public class SuggestRequest extends BaseRequestBean {

    private Param param;

    public SuggestRequest(String accessToken, Param param) {
        this.param = param;
        this.accessToken = accessToken;
    }

    @Override
    public String toParams() {
        return null;
    }

    /**
     * Plain holder for the feedback body and title. Both can be replaced through setters after
     * construction.
     */
    public static class Param {
        private String backContent;
        private String backTitle;

        public Param(String backContent, String backTitle) {
            this.backContent = backContent;
            this.backTitle = backTitle;
        }

        public String getBackContent() {
            return backContent;
        }

        public void setBackContent(String backContent) {
            this.backContent = backContent;
        }

        public String getBackTitle() {
            return backTitle;
        }

        public void setBackTitle(String backTitle) {
            this.backTitle = backTitle;
        }
    }
}
