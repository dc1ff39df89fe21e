/*
 * Mutable holder filled one field at a time through its setters; each value is stored as given,
 * except type, which arrives as text and is parsed.
 */
package com.zennovex.peng.bean;

/**
 * 网页 authshare:// 链接里带出的分享内容
 */
public class ShareApp {
    private String share_url;
    private String after_open_url;
    private String share_title;
    private String share_content;
    private String logo;
    private int type;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getAfter_open_url() {
        return after_open_url;
    }

    public void setAfter_open_url(String after_open_url) {
        this.after_open_url = after_open_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    /**
     * 链接中的 type 是数字字符串
     */
    public void setType(String type) {
        // Integer.parseInt turns "2" into 2; null, an empty string or non-digit text throws
        // NumberFormatException and leaves type unchanged.
        this.type = Integer.parseInt(type);
    }
}
