/*
 * Plain model of one area entry, the element type of HaveCityResponse's areas list: a numeric area
 * id, names in three forms, a picture URL, and three int codes for internal, is_capital and
 * status. Unlike ActivityEntity and CityEntity, it does not implement Serializable. Every member
 * is a direct getter or setter with no conversion.
 */
package com.zennovex.peng.bean.response;

public class CountryEntity {

    /**
     * internal : 0           0-国内，1-国外
     * areaId : 1401
     * pinyin : Shanxi
     * is_capital : 0         是否为首都  0否 1是
     * areaName : 山西省
     * enName : Shanxi
     * pic_url :
     * status : 1             状态(0:下架,1:上架)
     */
    private int internal;
    private int areaId;
    /**
     * Spelled pinyin here, while AreaZip and CityEntity use pingyin, so the two spellings are not
     * interchangeable when copying data between these types.
     */
    private String pinyin;
    private int is_capital;
    private String areaName;
    private String enName;
    private String pic_url;
    private int status;

    /**
     * There is no range check. The setters accept any int for internal, is_capital and status, so
     * values outside the documented codes pass through unchanged.
     */
    public void setInternal(int internal) {
        this.internal = internal;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setIs_capital(int is_capital) {
        this.is_capital = is_capital;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInternal() {
        return internal;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getIs_capital() {
        return is_capital;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getEnName() {
        return enName;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CountryEntity{" +
                "internal=" + internal +
                ", areaId=" + areaId +
                ", pinyin='" + pinyin + '\'' +
                ", is_capital=" + is_capital +
                ", areaName='" + areaName + '\'' +
                ", enName='" + enName + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", status=" + status +
                '}';
    }
}
