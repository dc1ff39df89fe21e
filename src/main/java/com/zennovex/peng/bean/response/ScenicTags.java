/*
 * Describes one hot scenic-area tag on the search page: an id, a cover picture and a map type. All
 * three are strings, so the map type is checked with "1".equals(getMap_type()) rather than a
 * numeric test.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 搜索页的热门景区标签；map_type 为 "1" 时用地图导航
 */
public class ScenicTags implements Serializable {
    private String id;
    private String intro_pic_id;
    private String map_type;

    public String getId() {
        return id;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public String getMap_type() {
        return map_type;
    }
}
