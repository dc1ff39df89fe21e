/*
 * Collects country, city and scenic ids through setters and sends all three as text under their
 * field names.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class DownloadRequestBean extends BaseRequestBean {
    private int country_id;

    private int city_id;

    public int getCountry_id() {
        return country_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getScenic_id() {
        return scenic_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setScenic_id(int scenic_id) {
        this.scenic_id = scenic_id;
    }

    private int scenic_id;

    @Override
    public String toParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Any id left unset goes out as "0"; e.g. setting only city_id to 5 gives country_id "0",
        // city_id "5" and scenic_id "0".
        hashMap.put("country_id", String.valueOf(country_id));
        hashMap.put("city_id", String.valueOf(city_id));
        hashMap.put("scenic_id", String.valueOf(scenic_id));
        return TextUtil.mapToString(hashMap);
    }
}
