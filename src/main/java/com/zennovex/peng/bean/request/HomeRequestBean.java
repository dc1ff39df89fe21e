/*
 * Sends a type number and a country id, both converted to text.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class HomeRequestBean extends BaseRequestBean {
    private int type;

    /**
     * 国家id
     */
    private int country_id;

    public HomeRequestBean(int country_id, int type) {
        this.country_id = country_id;
        this.type = type;
    }

    /**
     * Leaves country_id at 0, so e.g. type 2 makes toParams send country_id "0" and type "2".
     */
    public HomeRequestBean(int type) {
        this.type = type;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country_id", String.valueOf(country_id));
        params.put("type", String.valueOf(type));
        return TextUtil.mapToString(params);
    }
}
