/*
 * A city with its id, name, the parent country's id and a nested country object, all read-only.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 城市；pid 为所属国家 id，country 为所属国家
 */
public class HotCityBean implements Serializable {
    private int id;
    private int pid;
    private String name;
    private SingleCountryBean country;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public SingleCountryBean getCountry() {
        return country;
    }
}
