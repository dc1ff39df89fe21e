/*
 * One cart entry with an object id, name, city and country names, a picture id, price text, a
 * purchasable status and a local check mark for selection. The price is stored as text and
 * getFloatPrice parses it on demand.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 购物车条目；status 为 1 表示可购买
 */
public class CartBean implements Serializable {
    private String id;
    private String obj_id;
    private String name;
    private String city_name;
    private String country_name;
    private String intro_pic_id;
    private String price;
    private int status;
    private boolean checked;

    /**
     * 直接购买单个景区时构造，obj_id 为景区 id
     */
    public CartBean(String obj_id, String name, String city_name, String country_name, String intro_pic_id, String price) {
        // The cart id is left null and status stays 0 here, so an entry built this way has no cart
        // id.
        this.obj_id = obj_id;
        this.name = name;
        this.city_name = city_name;
        this.country_name = country_name;
        this.intro_pic_id = intro_pic_id;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public String getPrice() {
        return price;
    }

    public float getFloatPrice() {
        // Float.parseFloat throws NumberFormatException on text such as "" or "abc" and
        // NullPointerException on null, while "19.90" gives 19.9f.
        return Float.parseFloat(price);
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Changes only this object's local flag.
        this.checked = checked;
    }
}
