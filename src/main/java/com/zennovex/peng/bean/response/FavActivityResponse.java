/*
 * Response whose payload is a list of ActivityEntity, null until set, with a plain getter and
 * setter.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

public class FavActivityResponse extends BaseResponseBean {

    private List<ActivityEntity> result;

    public List<ActivityEntity> getResult() {
        return result;
    }

    public void setResult(List<ActivityEntity> result) {
        this.result = result;
    }
}
