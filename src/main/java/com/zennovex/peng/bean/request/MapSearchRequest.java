/*
 * Sends a location, type, name, radius and page token as text entries of one map.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class MapSearchRequest extends BaseRequestBean {
    private String location;
    private int type;
    //关键字
    private String name;
    //搜索半径
    private int radius;
    private String pagetoken;

    public MapSearchRequest(String location, int type) {
        this.location = location;
        this.type = type;
    }

    /**
     * Same as the two-argument form but also stores pagetoken; the other form leaves it null.
     */
    public MapSearchRequest(String location, int type, String pagetoken) {
        this.location = location;
        this.type = type;
        this.pagetoken = pagetoken;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", this.location);
        // Concatenation with "" turns the int into text, e.g. type 3 becomes "3"; null strings
        // such as an unset pagetoken are put as null values.
        params.put("type", this.type + "");
        params.put("name", this.name);
        params.put("radius", this.radius + "");
        params.put("pagetoken", this.pagetoken);
        return TextUtil.mapToString(params);
    }
}
