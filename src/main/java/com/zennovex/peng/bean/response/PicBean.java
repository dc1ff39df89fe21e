/*
 * Holds a single picture URL.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 图片
 */
public class PicBean implements Serializable {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
