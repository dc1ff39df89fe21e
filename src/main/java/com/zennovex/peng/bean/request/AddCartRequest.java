/*
 * Describes a cart entry for a scenic item: the constructor fixes obj_type at 1 and stores the
 * scenic id as obj_id, and toParams sends id, type and token.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class AddCartRequest extends BaseRequestBean {
    private String obj_id;
    private int obj_type;
    private String access_token;

    public AddCartRequest(String access_token, String scenicId) {
        this.access_token = access_token;
        this.obj_type = 1;
        this.obj_id = scenicId;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("obj_id", obj_id);
        // Concatenation with "" turns the int into text, e.g. 1 becomes "1".
        params.put("obj_type", obj_type + "");
        params.put("access_token", access_token);
        return TextUtil.mapToString(params);
    }
}
