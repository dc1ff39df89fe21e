/*
 * Requests weather for one city given by name.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class WeatherRequest extends BaseRequestBean {

    private String city_name;

    public WeatherRequest(String cityName) {
        this.city_name = cityName;
    }

    public String getCityName() {
        return city_name;
    }

    public void setCityName(String cityName) {
        this.city_name = cityName;
    }

    /**
     * Sends a single city_name entry through TextUtil.mapToString. A null name is put into the map
     * as null.
     */
    @Override
    public String toParams() {
        HashMap<String,String> params = new HashMap<String, String>();

        params.put("city_name",city_name);

        return TextUtil.mapToString(params);
    }
}
