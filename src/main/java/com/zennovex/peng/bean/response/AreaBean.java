/*
 * Holds only a region's name, with no id.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 景区所属区域（国家、城市）
 */
public class AreaBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
