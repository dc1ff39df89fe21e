/*
 * Describes one scenic spot as a list entry: id, names, text, image ids, position, an icon URL, an
 * audio count, and nested lists of inner spots and broadcast points. Both nested lists are created
 * empty on first read, and their setters ignore null, so callers can iterate them without null
 * checks. can_listen starts at -1 and isLocked at false; every other field starts at its Java
 * default until set.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScenicSpotsBean implements Serializable {
    /**
     * An int here, read directly without parsing, unlike the text id that ScenicDetailBean parses
     * in getId.
     */
    private int id;// 景点ID
    private String name;// 景点名
    private String intro;// 简介
    private String thumbnail_id;// 景点缩略Id
    private String pic_id;// 景点图片id
    private String sequence;
    private String pid;// 父景点ID
    private String type;// 景点类型
    /**
     * A single string here, not the PicBean list that ScenicDetailBean uses for its pics.
     */
    private String pics;// 景点image_id
    /**
     * Plain doubles with no range check; unset coordinates read as 0.0.
     */
    private double lng, lat;// 位置
    private String icon_url;
    private int total_audio_count;
    private List<FloorBean> inside_scenic;//内部景点
    private List<BroadCastPointBean> broadcast_points;
    private int inside_type;
    private int index;
    /**
     * Defaults to -1 when never set; setCan_listen overwrites it with whatever int it is given.
     */
    private int can_listen = -1;
    private boolean isLocked = false;//权限锁



    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getThumbnail_id() {
        return thumbnail_id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public String getSequence() {
        return sequence;
    }

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getPics() {
        return pics;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }


    public int getTotal_audio_count() {
        return total_audio_count;
    }

    /**
     * Creates and keeps an empty ArrayList when the field is null, so the result is never null,
     * and items added to it stay in this bean.
     */
    public List<FloorBean> getInside_scenic() {
        if (inside_scenic == null) {
            inside_scenic = new ArrayList<>();
        }
        return inside_scenic;
    }

    public int getInside_type() {
        return inside_type;
    }

    public void setTotal_audio_count(int total_audio_count) {
        this.total_audio_count = total_audio_count;
    }

    /**
     * Same lazy rule as getInside_scenic: a null field becomes a stored empty list on first read.
     */
    public List<BroadCastPointBean> getBroadcast_points() {
        if (broadcast_points == null) {
            broadcast_points = new ArrayList<>();
        }
        return broadcast_points;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setThumbnail_id(String thumbnail_id) {
        this.thumbnail_id = thumbnail_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }


    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Null is ignored, so the current list, or the one created on first read, is kept.
     */
    public void setBroadcast_points(List<BroadCastPointBean> broadcast_points) {
        if (broadcast_points != null) {
            this.broadcast_points = broadcast_points;
        }
    }

    /**
     * Null leaves the existing inner-spot list in place, matching the never-null rule of
     * getInside_scenic.
     */
    public void setInside_scenic(List<FloorBean> inside_scenic) {
        if (inside_scenic != null) {
            this.inside_scenic = inside_scenic;
        }
    }

    public void setInside_type(int inside_type) {
        this.inside_type = inside_type;
    }

    public int getCan_listen() {
        return can_listen;
    }

    public void setCan_listen(int can_listen) {
        this.can_listen = can_listen;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Paired with isLocked(); the setter carries the Is prefix, unlike the getter.
     */
    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
