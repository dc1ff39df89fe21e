/*
 * Built empty and filled through setters, the bean sends a favorite id, its type and an access
 * token through toParams.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class CheckFavorRequest extends BaseRequestBean {
    /**
     * 收藏id
     */
    private int fav_id;
    /**
     * 收藏类型
     */
    private int type;
    private String access_token;

    public CheckFavorRequest() {

    }

    /**
     * getId and setId work on fav_id, so the accessor names differ from both the field and the key
     * that is sent.
     */
    public int getId() {
        return fav_id;
    }

    public int getType() {
        return type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setId(int id) {
        this.fav_id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // Unset ints go out as "0" through String.valueOf, while an unset access_token is put as
        // null.
        params.put("fav_id", String.valueOf(fav_id));
        params.put("type", String.valueOf(type));
        params.put("access_token", access_token);
        return TextUtil.mapToString(params);
    }
}
