/*
 * Model of one area with a list of ScenicZip entries: a numeric id and parent id, level, code,
 * sort and several int flags, names and intro as text, and a longitude/latitude pair. The zips
 * list is guarded so that getZips never returns null. A separate isChecked flag holds state that
 * toString leaves out. The other members are plain getters and setters.
 */
package com.zennovex.peng.bean.response;

import java.util.ArrayList;
import java.util.List;

public class AreaZip {
    private int id;
    private String name;
    private String enName;
    private String pingyin;
    private double lng;
    private double lat;
    private String intro;
    private int pid;
    private int level;
    private int code;
    private int hot;
    private int status;
    private int internal;
    private int pic_key;
    private int is_capital;
    private int sort;
    /**
     * Stays null until setZips gets a non-null list or getZips is first called. After that it is
     * never null again, because getZips fills it and setZips skips null.
     */
    private List<ScenicZip> zips;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getPingyin() {
        return pingyin;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getIntro() {
        return intro;
    }

    public int getPid() {
        return pid;
    }

    public int getLevel() {
        return level;
    }

    public int getCode() {
        return code;
    }

    public int getHot() {
        return hot;
    }

    public int getStatus() {
        return status;
    }

    public int getInternal() {
        return internal;
    }

    public int getPic_key() {
        return pic_key;
    }

    public int getIs_capital() {
        return is_capital;
    }

    public int getSort() {
        return sort;
    }

    public List<ScenicZip> getZips() {
        // Creates and stores an empty ArrayList on first access, so a caller can add to the
        // returned list and the additions stay in this object.
        if (zips == null) {
            zips = new ArrayList<>();
        }
        return zips;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInternal(int internal) {
        this.internal = internal;
    }

    public void setPic_key(int pic_key) {
        this.pic_key = pic_key;
    }

    public void setIs_capital(int is_capital) {
        this.is_capital = is_capital;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setZips(List<ScenicZip> zips) {
        // A null argument is ignored rather than stored, so setZips(null) leaves any earlier list
        // in place. To empty the list, clear the one that getZips returns.
        if (zips != null){
            this.zips = zips;
        }
    }
    /**
     * Boolean flag, false by default, read by isChecked and written by setIsChecked. toString
     * leaves it out.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Prints zips as the raw field, so it shows null if getZips has never run and no list was
        // set.
        return "AreaZip{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                ", pingyin='" + pingyin + '\'' +
                ", lng=" + lng +
                ", lat=" + lat +
                ", intro='" + intro + '\'' +
                ", pid=" + pid +
                ", level=" + level +
                ", code=" + code +
                ", hot=" + hot +
                ", status=" + status +
                ", internal=" + internal +
                ", pic_key=" + pic_key +
                ", is_capital=" + is_capital +
                ", sort=" + sort +
                ", zips=" + zips +
                '}';
    }
}
