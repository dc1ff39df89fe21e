/*
 * Holds only the name of a scenic area's city.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 景区所在城市
 */
public class CityBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
