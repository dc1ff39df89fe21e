/*
 * Query for a paged list of guides filtered by country, city, type and keyword. One of the
 * constructors sets the core values, setters fill the rest, and toParams builds its string only
 * from the four filtering fields.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 攻略（活动）列表请求；type 为攻略类型，keyword 为搜索词
 */
public class ActivityListRequest extends BaseRequestBean {
    private int country_id;
    private int city_id;
    private int type;
    private String keyword;
    private String params;
    private String access_token;
    private int page;
    private int page_size;

    /**
     * Leaves every int at 0 and every string null; callers set what they need through the setters.
     */
    public ActivityListRequest() {
    }

    public ActivityListRequest(int type) {
        this.type = type;
    }

    /**
     * The country and city ids stay 0 here unless setCountry_id or setCity_id is called
     * afterwards.
     */
    public ActivityListRequest(int type, String keyword, int page, int page_size) {
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.page_size = page_size;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    /**
     * 用作缓存键：只含决定列表内容的参数，不含分页和 token
     */
    @Override
    public String toParams() {
        // Ids and type are turned into text, so an unset id appears as "0", while keyword goes in
        // as is and may be null. Two requests that differ only in page, page_size, params or token
        // give the same string.
        HashMap<String, String> params = new HashMap<>();
        params.put("country_id", String.valueOf(country_id));
        params.put("city_id", String.valueOf(city_id));
        params.put("type", String.valueOf(type));
        params.put("keyword", keyword);
        return TextUtil.mapToString(params);
    }
}
