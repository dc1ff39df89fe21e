/*
 * Adapts a Google place to the shared scenic-item type, so lists can treat it like other places.
 * Coordinates come from the nested Location and the address from vicinity, and getId returns 0 for
 * every instance. The index and the checked flag are mutable list state.
 */
package com.zennovex.peng.bean.response;

/**
 * 谷歌地点（地图搜索结果）；vicinity 为地址
 */
public class GoogleData extends BaseScenicBean {
    private Location location;
    private String pic_url;
    private String place_id;
    private String vicinity;
    private int index;
    private boolean is_Checked;

    /**
     * Full constructor, which stores name in the inherited name field.
     */
    public GoogleData(Location location, String name, String pic_url, String place_id, int index, boolean is_Checked,
                      String vicinity) {
        this.location = location;
        this.name = name;
        this.pic_url = pic_url;
        this.place_id = place_id;
        this.index = index;
        this.is_Checked = is_Checked;
        this.vicinity = vicinity;
    }

    /**
     * Short form for a named point, which leaves pic_url, place_id and vicinity null, index 0 and
     * the flag false.
     */
    public GoogleData(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public String getPlace_id() {
        return place_id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getLat() {
        // Reads from location, so a null location throws NullPointerException here and in getLng.
        return location.getLat();
    }

    @Override
    public double getLng() {
        return location.getLng();
    }

    @Override
    public String getAdress() {
        return vicinity;
    }

    @Override
    public String getPicUrl() {
        return pic_url;
    }

    /**
     * 谷歌地点没有数字 id
     */
    @Override
    public int getId() {
        return 0;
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
        // Returns the same flag as getChecked.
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
