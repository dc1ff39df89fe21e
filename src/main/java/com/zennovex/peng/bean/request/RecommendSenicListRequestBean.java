/*
 * Describes a scenic-spot list query and turns it into the string a request carries. Callers fill
 * it through one of several constructors or the setters. toParams then copies country, city,
 * request type, banner, keyword, category, token and, when set, params into a map, which
 * TextUtil.mapToString encodes. Fields left unset keep Java defaults, except request_type, which
 * starts at REQUEST_TYPE_NORMAL.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.io.Serializable;
import java.util.HashMap;

public class RecommendSenicListRequestBean  extends BaseRequestBean{
    /**
     * 推荐景点
     */
    public static final int REQUEST_TYPE_HOT=1;
    /**
     * 最新
     */
    public static final int REQUEST_TYPE_NEWEST=2;
    /**
     * 普通列表
     */
    public static final int REQUEST_TYPE_NORMAL=3;
    /**
     * 无banner显示
     */
    public static final int NO_BANNER=0;
    /**
     * 第一页有banner
     */
    public static final int FIRST_PAGE_BANNER=1;
    /**
     * 攻略banner
     */
    public static final int STRATEGY_BANNER=2;
    private int country_id ;
    private int city_id ;
    /**
     * Starts at 3 (REQUEST_TYPE_NORMAL), so constructors that take no request type, such as the
     * one taking only cate, still send 3.
     */
    private int request_type=3;//1 热门 ,2最新,3普通
    /**
     * Values line up with NO_BANNER, FIRST_PAGE_BANNER and STRATEGY_BANNER (2). An unset banner
     * stays 0, which is NO_BANNER.
     */
    private int banner;//1 有banner,0没banner
    private int page ;
    private int page_size ;
    private int cate;
    /**
     * Extra value kept as plain text. toParams adds it under the key params only when it is
     * non-null.
     */
    private String params;
    private String keyword;


    private String package_name;

    public RecommendSenicListRequestBean() {
    }

    /**
     * Example: new RecommendSenicListRequestBean(4) gives cate 4, request_type 3, banner 0 and
     * both ids 0, and toParams sends all of these.
     */
    public RecommendSenicListRequestBean( int cate) {
        this.cate = cate;
    }

    public RecommendSenicListRequestBean(int request_type, int banner, int page, int page_size) {
        this.request_type = request_type;
        this.banner = banner;
        this.page = page;
        this.page_size = page_size;
    }

    public RecommendSenicListRequestBean(int page, int page_size, String keyword) {
        this.page = page;
        this.page_size = page_size;
        this.keyword = keyword;
    }

    /**
     * The accessToken argument goes to the superclass. toParams reads this class's own
     * access_token field, which only setAccess_token fills.
     */
    public RecommendSenicListRequestBean(String platformType, String platformVersion, String appVersion, String accessToken, int country_id, int request_type, int banner, int page, int page_size) {
        super(platformType, platformVersion, appVersion, accessToken);
        this.country_id = country_id;
        this.request_type = request_type;
        this.banner = banner;
        this.page = page;
        this.page_size = page_size;
    }

    public RecommendSenicListRequestBean(String platformType, String platformVersion, String appVersion, String accessToken, int country_id, int city_id, int request_type, int banner, int page, int page_size, String keyword, int cate) {
        super(platformType, platformVersion, appVersion, accessToken);
        this.country_id = country_id;
        this.city_id = city_id;
        this.request_type = request_type;
        this.banner = banner;
        this.page = page;
        this.page_size = page_size;
        this.keyword = keyword;
        this.cate = cate;
    }

    /**
     * Each int is sent as its decimal text, so an unset city_id becomes "0". keyword and
     * access_token go in as they stand and may be null; how a null value is written is up to
     * TextUtil.mapToString.
     */
    @Override
    public String toParams() {
        HashMap<String,String> params = new HashMap<String, String>();

        params.put("country_id", String.valueOf(country_id));
        params.put("city_id", String.valueOf(city_id));
        params.put("request_type",String.valueOf(request_type));
        params.put("banner",String.valueOf(banner));
        params.put("keyword",keyword);
        params.put("cate", String.valueOf(cate));
        params.put("access_token", access_token);
        // Skipping null keeps the params key out of the map entirely. A set value is copied
        // unchanged, since toString on a String returns the same text.
        if(this.params != null) {
            params.put("params", this.params.toString());
        }
        return TextUtil.mapToString(params);
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Declared apart from the other fields, but this is the token that toParams sends under
     * access_token.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }


    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }
    /**
     * A serializable latitude and longitude pair with getters and setters. toParams does not read
     * it, because the params field is a String.
     */
    public static class Params implements Serializable {
        private double lat;
        private double lng;

        public Params(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
