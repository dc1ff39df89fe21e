/*
 * Serializable holder for one activation record: an order id and tag id, a start and end time as
 * longs, an hour count, a device token, a language code, and an object type with an array of
 * object ids. Every field is read and written only through its plain getter and setter, so any
 * field that is never set stays at the Java default (null or 0).
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class ActivateInfoBean implements Serializable {
    private String order_id;
    private String tag_id;
    private long start_time;
    private long end_time;
    private int hours;
    private String device_token;
    private int language;
    private String obj_type;
    private int[] obj_ids;

    public String getObj_type() {
        return obj_type;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits its elements changes
     * this bean. It is null until setObj_ids runs.
     */
    public int[] getObj_ids() {
        return obj_ids;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public void setObj_ids(int[] obj_ids) {
        this.obj_ids = obj_ids;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getHours() {
        return hours;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getDevice_token() {
        return device_token;
    }

    public int getLanguage() {
        return language;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
