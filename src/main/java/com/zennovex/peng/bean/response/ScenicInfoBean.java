/*
 * Carries extra details for one scenic spot, the object ScenicDetailBean returns from getInfo.
 * Counts and ids are ints; opening hours, routes, tips, timestamps and road-card assets are
 * strings. Each field has a plain getter and setter with no defaults or null handling, so unset
 * strings read as null and unset ints as 0. toString prints all thirteen fields, quoting every
 * string.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class ScenicInfoBean implements Serializable {
    /**
     * Separate from scenic_id. Both are plain ints with no parsing, unlike the text ids that
     * ScenicDetailBean parses on read.
     */
    private int id;
    private int scenic_id;// 景点ID
    /**
     * An int count, so an absent value reads as 0 and cannot be told apart from a real zero.
     */
    private int comments;// 评价数
    private String recommend_play_time;// 建议游览时间
    private String business_time;// 营业时间
    private String traffic_line;// 交通路线
    /**
     * Timestamps are kept as the received text; no date parsing, time zone or format check is
     * applied here.
     */
    private String create_time;// 创建时间
    private String update_time;// 更新时间
    private String tips;// 小贴士
    private String road_card_pic;
    /**
     * Kept as text, so callers that need a number must parse it and handle empty or non-numeric
     * content themselves.
     */
    private String audio_time;
    /**
     * Text, although the other ids in this class are ints, so comparing it with an int id needs a
     * parse or conversion first.
     */
    private String road_audio_id;
    /**
     * Stored apart from road_card_pic; the two setters are independent and neither fills in the
     * other.
     */
    private String road_card_map_pic;

    public int getId() {
        return id;
    }

    public int getScenic_id() {
        return scenic_id;
    }

    public int getComments() {
        return comments;
    }

    public String getRecommend_play_time() {
        return recommend_play_time;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public String getTraffic_line() {
        return traffic_line;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getTips() {
        return tips;
    }

    public String getRoad_card_pic() {
        return road_card_pic;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public String getRoad_audio_id() {
        return road_audio_id;
    }

    public String getRoad_card_map_pic() {
        return road_card_map_pic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScenic_id(int scenic_id) {
        this.scenic_id = scenic_id;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setRecommend_play_time(String recommend_play_time) {
        this.recommend_play_time = recommend_play_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public void setTraffic_line(String traffic_line) {
        this.traffic_line = traffic_line;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setRoad_card_pic(String road_card_pic) {
        this.road_card_pic = road_card_pic;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public void setRoad_audio_id(String road_audio_id) {
        this.road_audio_id = road_audio_id;
    }

    public void setRoad_card_map_pic(String road_card_map_pic) {
        this.road_card_map_pic = road_card_map_pic;
    }

    @Override
    public String toString() {
        // Int fields print bare and string fields print in quotes, so a null string shows as
        // 'null'.
        return "ScenicInfoBean{" +
                "id=" + id +
                ", scenic_id=" + scenic_id +
                ", comments=" + comments +
                ", recommend_play_time='" + recommend_play_time + '\'' +
                ", business_time='" + business_time + '\'' +
                ", traffic_line='" + traffic_line + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", tips='" + tips + '\'' +
                ", road_card_pic='" + road_card_pic + '\'' +
                ", audio_time='" + audio_time + '\'' +
                ", road_audio_id='" + road_audio_id + '\'' +
                ", road_card_map_pic='" + road_card_map_pic + '\'' +
                '}';
    }
}
