/*
 * A local scenic-area suggestion in map search, with its id as a string and its name.
 */
package com.zennovex.peng.bean.response;

import com.zennovex.peng.bean.BaseHintBean;

/**
 * 地图搜索联想中的本地景区
 */
public class HintSanmao extends BaseHintBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
