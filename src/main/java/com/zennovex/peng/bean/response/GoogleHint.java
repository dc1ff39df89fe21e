/*
 * One Google suggestion in the map search list, giving its description text and place id.
 */
package com.zennovex.peng.bean.response;

import com.zennovex.peng.bean.BaseHintBean;

/**
 * 地图搜索联想中的谷歌地点
 */
public class GoogleHint extends BaseHintBean {
    private String description;
    private String place_id;

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }
}
