/*
 * Serializable model of one point inside a scenic area: id, name, intro, a float radius, icon and
 * picture URLs, the ids of its scenic spot and scenic area, timestamps and version as strings, a
 * number label, and lists of PicBean pictures and AudioBean audios. The list getters create empty
 * lists on demand, so callers can iterate without null checks. An isLock flag holds lock state
 * that toString leaves out.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadCastPointBean implements Serializable {

    private int id;
    private String name;
    private String intro;
    /**
     * Stored as a float. Nothing here checks its sign or unit, so any value that is set is
     * returned as is.
     */
    private float radius;
    private String icon_url;
    private String scenic_spot_id;
    private String scenic_id;
    private String create_time;
    private String update_time;
    private String version_id;
    private String language;
    private String status;
    private String audio_time;
    private List<PicBean> pics;
    private String sort;
    private String number;//当前景点的标号
    private String pic_url;
    private List<AudioBean> audios;
    private boolean isLock;

    /**
     * Turns null into "" on every call but leaves the field itself null. number is not part of
     * toString.
     */
    public String getNumber() {
        return number == null ? "" : number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public float getRadius() {
        return radius;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getScenic_spot_id() {
        return scenic_spot_id;
    }

    public String getScenic_id() {
        return scenic_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getLanguage() {
        return language;
    }

    public String getStatus() {
        return status;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public List<PicBean> getPics() {
        // Builds and keeps an empty ArrayList when none is set, so items added to the returned
        // list stay in this bean.
        if (pics == null) {
            pics = new ArrayList<>();
        }
        return pics;
    }

    public String getSort() {
        return sort;
    }

    public List<AudioBean> getAudios() {
        // Same lazy fill as getPics, so the returned audio list is never null and edits to it
        // persist.
        if (audios == null) {
            audios = new ArrayList<>();
        }
        return audios;
    }

    public String getPic_url() {
        return pic_url;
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

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setScenic_spot_id(String scenic_spot_id) {
        this.scenic_spot_id = scenic_spot_id;
    }

    public void setScenic_id(String scenic_id) {
        this.scenic_id = scenic_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    /**
     * Unlike setAudios, this stores null as given. getPics then replaces it with a fresh empty
     * list on the next read.
     */
    public void setPics(List<PicBean> pics) {
        this.pics = pics;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setAudios(List<AudioBean> audios) {
        // Null is skipped, so a list that has been set can only be emptied by clearing the one
        // getAudios returns.
        if (audios != null){
            this.audios = audios;
        }
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Stores the flag read by isLock. It starts false, and toString leaves it out.
     */
    public void setIsLock(boolean lock) {
        isLock = lock;
    }

    /**
     * Wraps radius and pics in quotes as if they were text fields, and prints the raw lists. Unset
     * lists therefore appear as null, even though the getters would return empty ones.
     */
    @Override
    public String toString() {
        return "BroadCastPointBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", radius='" + radius + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", scenic_spot_id='" + scenic_spot_id + '\'' +
                ", scenic_id='" + scenic_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", version_id='" + version_id + '\'' +
                ", language='" + language + '\'' +
                ", status='" + status + '\'' +
                ", audio_time='" + audio_time + '\'' +
                ", pics='" + pics + '\'' +
                ", sort='" + sort + '\'' +
                ", audios=" + audios +
                ", pic_url='" + pic_url + '\'' +
                '}';
    }
}
