/*
 * Builds, for one price, a list of three promotional lines for the payment dialog, each paired
 * with the same logo image. The text embeds HTML font markup, so it must be rendered as HTML
 * rather than plain text.
 */
package com.zennovex.peng.bean;

import com.zennovex.peng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付弹窗的几条说明文案（带价格），弹窗随机取一条显示
 */
public class WeixinPayDataManager {
    private List<WeixinPayData> wpDatalist = new ArrayList<>();

    public WeixinPayDataManager(String price) {
        // Wraps the price in an orange font tag with a yuan sign, e.g. price "9.9" gives <font
        // color='#FF6600'>￥9.9</font>.
        String p = "<font color='#FF6600'>￥" + price + "</font>";
        wpDatalist.add(new WeixinPayData(R.mipmap.logo_white_bg, "只需" + p + "，即可永久收听本景区全部讲解"));
        wpDatalist.add(new WeixinPayData(R.mipmap.logo_white_bg, "一杯咖啡的价钱" + p + "，带走一位专业导游"));
        wpDatalist.add(new WeixinPayData(R.mipmap.logo_white_bg, "支付" + p + "解锁全部景点讲解，支持离线下载"));
    }

    public List<WeixinPayData> getWpDatalist() {
        // Returns the live list itself, so changes made by a caller also change this manager's
        // list.
        return wpDatalist;
    }

    public static class WeixinPayData {
        private int imageId;
        private String content;

        public WeixinPayData(int imageId, String content) {
            this.imageId = imageId;
            this.content = content;
        }

        public int getImageId() {
            return imageId;
        }

        public String getContent() {
            return content;
        }
    }
}
