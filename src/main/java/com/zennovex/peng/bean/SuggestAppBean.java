/*
 * Mutable feedback form that several screens fill in step by step before it is submitted. Being
 * Serializable, it can be handed between screens as one object. Each field has a plain getter and
 * setter with no checks.
 */
package com.zennovex.peng.bean;

import java.io.Serializable;

/**
 * 意见反馈，各页面逐步填写，最后作为 param 提交
 */
public class SuggestAppBean implements Serializable {
    /**
     * Every text field starts as an empty string rather than null, so a skipped step still reads
     * as empty; a setter given null does store null.
     */
    private String source = "";
    private String place = "";
    private String spot = "";
    private String tip = "";
    private String app_advise = "";
    private String add_evaluate = "";
    /**
     * Defaults to 0 until setIs_good is called, and no range is enforced.
     */
    private int is_good;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getApp_advise() {
        return app_advise;
    }

    public void setApp_advise(String app_advise) {
        this.app_advise = app_advise;
    }

    public String getAdd_evaluate() {
        return add_evaluate;
    }

    public void setAdd_evaluate(String add_evaluate) {
        this.add_evaluate = add_evaluate;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }
}
