/*
 * Holds a favorite id and a type set through setters, and sends both as text under the keys
 * "favId" and "type".
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class CollectionRequest extends BaseRequestBean {

    /**
     * 收藏id
     */
    private int favId;
    /**
     * 收藏类型
     */
    private int type;

    public int getFavId() {
        return favId;
    }

    public int getType() {
        return type;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Fields that were never set keep the int default 0, so an untouched bean sends "0" for
        // both.
        hashMap.put("favId", String.valueOf(favId));
        hashMap.put("type", String.valueOf(type));
        return TextUtil.mapToString(hashMap);
    }
}
