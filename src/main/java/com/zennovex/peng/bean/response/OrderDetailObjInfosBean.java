/*
 * Describes one scenic area inside an order detail: its identity, location names, price, cover
 * image, map type and coordinates. map_type is text, so it is checked with
 * "1".equals(getMap_type()).
 */
package com.zennovex.peng.bean.response;

/**
 * 订单详情中的一个景区；map_type 为 "1" 时用地图导航
 */
public class OrderDetailObjInfosBean {
    /**
     * An int here, whereas OrderBean keeps obj_id as a String, so comparing the two needs a
     * conversion.
     */
    private int obj_id;
    private String name;
    private String country_name;
    private String city_name;
    private int city_id;
    private String price;
    private String intro_pic_id;
    private String map_type;
    /**
     * Together with lng, this gives the point used when navigating by map.
     */
    private double lat;
    private double lng;

    public int getObj_id() {
        return obj_id;
    }

    public String getName() {
        return name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getPrice() {
        return price;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public String getMap_type() {
        return map_type;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
