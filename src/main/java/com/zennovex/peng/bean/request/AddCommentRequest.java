/*
 * Carries a comment to post, namely the target object's id, its type and the text, in a nested
 * Param, with the access token kept in the inherited accessToken field.
 */
package com.zennovex.peng.bean.request;

/**
 * 发表评论，以 JSON 提交
 */
public class AddCommentRequest extends BaseRequestBean {
    private Param param;

    public AddCommentRequest(String accessToken, Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public static class Param {
        private String obj_id;
        private String content;
        private int type;

        public Param(String obj_id, String content, int type) {
            this.obj_id = obj_id;
            this.content = content;
            this.type = type;
        }
    }

    @Override
    public String toParams() {
        // Returns null, because no query string is built for this request.
        return null;
    }
}
