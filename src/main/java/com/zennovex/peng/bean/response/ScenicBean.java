/*
 * Represents a scenic area in lists, recommendations, orders and map search, and extends
 * BaseScenicBean. It overrides the base's id, name, position, address, picture, index and
 * check-state methods, so shared map-list code can handle it like any other BaseScenicBean. The
 * constructor fills only the fields such a list needs; the rest keep Java defaults (0, 0.0, false
 * or null) unless set elsewhere. name is assigned here but declared in BaseScenicBean.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

/**
 * 景区列表中的景区（列表、推荐、订单、地图搜索共用）；has_pay 为 1 表示已购买，map_type 为 1 表示高德地图导览
 */
public class ScenicBean extends BaseScenicBean {
    private int id;
    private String en_name;
    private int city_id;
    /**
     * An int here, while OrderDetailObjInfosBean and ScenicTags keep map_type as a String, so code
     * moving between them has to convert.
     */
    private int map_type;
    private double lat;
    private double lng;
    private String intro;
    private String short_intro;
    private String intro_pic_id;
    private String price;
    /**
     * An int flag compared numerically, as in getHas_pay() == 1, not as text.
     */
    private int has_pay;
    private int spots_count;
    private List<AudioBean> audios;
    private List<AreaBean> areas;
    private List<CateBean> cate;
    /**
     * Reuses ScenicDetailBean's CenterPosition type rather than a type of its own.
     */
    private ScenicDetailBean.CenterPosition center_point;
    /**
     * Has a setter so the list position can be changed after construction, for example when a list
     * is renumbered.
     */
    private int index;
    private boolean is_Checked;

    /**
     * Sets only name, id, picture, map type, position, index, check state and short intro;
     * en_name, price, has_pay, audios and the other fields stay at their defaults.
     */
    public ScenicBean(String name, int id, String intro_pic_id, int map_type, double lat, double lng, int index,
                      boolean is_Checked, String short_intro) {
        this.name = name;
        this.id = id;
        this.intro_pic_id = intro_pic_id;
        this.map_type = map_type;
        this.lat = lat;
        this.lng = lng;
        this.index = index;
        this.is_Checked = is_Checked;
        this.short_intro = short_intro;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getMap_type() {
        return map_type;
    }

    @Override
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getIntro() {
        return intro;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public String getPrice() {
        return price;
    }

    public int getHas_pay() {
        return has_pay;
    }

    public int getSpots_count() {
        return spots_count;
    }

    public List<AudioBean> getAudios() {
        return audios;
    }

    public List<AreaBean> getAreas() {
        return areas;
    }

    public List<CateBean> getCate() {
        return cate;
    }

    public ScenicDetailBean.CenterPosition getCenter_point() {
        return center_point;
    }

    /**
     * 地图列表中显示的地址行，即景区简介
     */
    @Override
    public String getAdress() {
        return short_intro;
    }

    @Override
    public String getPicUrl() {
        return intro_pic_id;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean is_Checked() {
        return is_Checked;
    }

    @Override
    public boolean getChecked() {
        return is_Checked;
    }

    @Override
    public void setIs_Checked(boolean is_Checked) {
        this.is_Checked = is_Checked;
    }
}
