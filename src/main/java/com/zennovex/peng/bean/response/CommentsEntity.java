/*
 * One comment as shown in a list, with its id, the author's name and picture, the text and its
 * creation time, all read-only.
 */
package com.zennovex.peng.bean.response;

/**
 * 一条评论
 */
public class CommentsEntity {
    private String id;
    private String commentUser;
    /**
     * The time is kept as a string and is not parsed here.
     */
    private String createTime;
    private String content;
    private String userImg;

    public String getId() {
        return id;
    }

    public String getCommentUser() {
        return commentUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getUserImg() {
        return userImg;
    }
}
