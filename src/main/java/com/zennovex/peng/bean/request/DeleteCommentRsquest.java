/*
 * Holds an access token and a nested Param carrying a commentIds string. The getters and setters
 * can read and replace both the token and the Param after construction.
 */
package com.zennovex.peng.bean.request;

public class DeleteCommentRsquest extends BaseRequestBean {
    private Param param;

    public DeleteCommentRsquest(String accessToken , Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Does the same as the base setter: it writes the inherited accessToken field.
     */
    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {

        /**
         * The field is commentIds, while the constructor argument and accessors are spelled
         * commentlds, getCommentlds and setCommentlds; all of them refer to this one string.
         */
        private String commentIds;

        public Param(String commentlds) {
            this.commentIds = commentlds;
        }

        public String getCommentlds() {
            return commentIds;
        }

        public void setCommentlds(String commentlds) {
            this.commentIds = commentlds;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "commentIds='" + commentIds + '\'' +
                    '}';
        }
    }

    @Override
    public String toParams() {
        return null;
    }
}
