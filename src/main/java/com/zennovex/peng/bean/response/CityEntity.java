/*
 * Serializable model of one city that holds every field as text, except pic_key, which is an
 * untyped Object. Only getId converts, by parsing the stored id to an int. getName replaces null
 * with an empty string, and the other getters return their fields unchanged.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class CityEntity implements Serializable {

    /**
     * id : 2
     * name : 天津市
     * en_name : Tianjin
     * pingyin : TianJin
     * pid : 0
     * level : 1
     * pic_key :
     */

    private String id;
    private String name;
    private String en_name;
    private String pingyin;
    private String pid;
    private String level;
    private Object pic_key;

    public CityEntity() {
    }

    /**
     * Takes name first and id second, the reverse of the field order. Swapped arguments still
     * compile, and getId then parses the name.
     */
    public CityEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPic_key(Object pic_key) {
        this.pic_key = pic_key;
    }

    /**
     * Parses on every call. A null id, as left by the no-argument constructor, throws
     * NumberFormatException.
     */
    public int getId() {
        return Integer.parseInt(id);
    }

    public String getName() {
        // Returns "" without storing it, so toString still prints null for an unset name.
        return name == null ? "" : name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getPingyin() {
        return pingyin;
    }

    public String getPid() {
        return pid;
    }

    public String getLevel() {
        return level;
    }

    public Object getPic_key() {
        return pic_key;
    }

    @Override
    public String toString() {
        return "CityEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", en_name='" + en_name + '\'' +
                ", pingyin='" + pingyin + '\'' +
                ", pid='" + pid + '\'' +
                ", level='" + level + '\'' +
                ", pic_key=" + pic_key +
                '}';
    }
}
