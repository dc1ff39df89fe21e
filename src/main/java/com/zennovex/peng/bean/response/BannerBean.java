/*
 * One carousel slide with an id, a title, a link, a picture address and a short text, all
 * read-only.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerBean implements Serializable {
    private int id;
    private String title;
    private String url;
    private String pic;
    private String about;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getAbout() {
        return about;
    }
}
