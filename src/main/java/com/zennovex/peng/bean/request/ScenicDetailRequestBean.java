/*
 * Carries the query for one scenic spot's detail. As a litesuits HttpParamModel it encodes itself
 * through toParams, which puts only marker into a map for TextUtil.mapToString.
 */
package com.zennovex.peng.bean.request;

import com.litesuits.http.request.param.HttpParamModel;
import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class ScenicDetailRequestBean implements HttpParamModel {


    private int marker;
    /**
     * Starts at 0 and is read back only through getTiles. toParams does not send it.
     */
    private int tiles = 0;
    private String params;

    private String access_token;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getMarker() {
        return marker;
    }

    public int getTiles() {
        return tiles;
    }

    public void setUser_id(int user_id) {
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public void setTiles(int tiles) {
        this.tiles = tiles;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Example: marker 12 gives the one-entry map marker="12" before encoding, and an unset marker
     * sends "0".
     */
    public String toParams() {
        HashMap<String,String> params = new HashMap<String, String>();

        params.put("marker", String.valueOf(marker));

        return TextUtil.mapToString(params);
    }
}
