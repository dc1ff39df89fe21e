/*
 * Describes one country: its id, names, picture, open status and continent number. status is text,
 * so the check is "2".equals(getStatus()), while continent is a plain int.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 国家；status 为 "2" 表示未开放，continent 为所在大洲编号
 */
public class SingleCountryBean implements Serializable {
    private int id;
    private String name;
    private String en_name;
    private String pic_url;
    private String status;
    /**
     * An int, so callers can group countries by comparing it directly.
     */
    private int continent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getStatus() {
        return status;
    }

    public int getContinent() {
        return continent;
    }
}
