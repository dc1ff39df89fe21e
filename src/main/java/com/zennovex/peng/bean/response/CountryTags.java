/*
 * Id and name of one country tag, with the id kept as a string, not an int.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 搜索页的热门国家标签
 */
public class CountryTags implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
