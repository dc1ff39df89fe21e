/*
 * Serializable model of one activity, held entirely as strings: id, name, about text, main
 * picture, country and city ids, status, read count, page URL, a favourite flag and audio. Ids
 * arrive and are stored as strings, and getId and getCity_id turn them into ints on each call. The
 * other getters return the stored text.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class ActivityEntity implements Serializable {

    private String id;
    private String name;
    private String about;
    private String main_pic;
    private String country_id;
    private String city_id;
    private String status;
    /**
     * Starts at "0", so a fresh object reports a read count of "0" even before any setter runs.
     */
    private String read_count = "0";
    private String page_url;
    private String is_fav;
    private String audio;

    public String getIs_fav() {
        return is_fav;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    /**
     * Parses the stored string on every call. A null, empty or non-numeric id throws
     * NumberFormatException instead of falling back to a default, unlike getCity_id.
     */
    public int getId() {
        return Integer.parseInt(id);
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getCountry_id() {
        return country_id;
    }

    /**
     * Treats a missing city as 0, so null gives 0 and "37" gives 37. An empty or non-numeric
     * string still throws NumberFormatException.
     */
    public int getCity_id() {
        return city_id != null ? Integer.parseInt(city_id) : 0;
    }

    public String getStatus() {
        return status;
    }

    public String getRead_count() {
        // Null can come back through setRead_count(null). The getter writes "0" back into the
        // field, so later reads, and toString after this call, also see "0".
        if (read_count == null) {
            read_count = ("0");
        }
        return read_count;
    }

    public String getPage_url() {
        return page_url;
    }

    @Override
    public String toString() {
        return "ActivityEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", about='" + about + '\'' +
                ", main_pic='" + main_pic + '\'' +
                ", country_id='" + country_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", status='" + status + '\'' +
                ", read_count='" + read_count + '\'' +
                ", page_url='" + page_url + '\'' +
                ", is_fav='" + is_fav + '\'' +
                ", audio='" + audio + '\'' +
                '}';
    }
}
