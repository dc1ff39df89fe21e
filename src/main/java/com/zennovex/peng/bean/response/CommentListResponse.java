/*
 * Response for one page of comments, listed in Result.comments.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Stays null when not filled, so check it before iterating.
         */
        private List<CommentsEntity> comments;

        public List<CommentsEntity> getComments() {
            return comments;
        }
    }
}
