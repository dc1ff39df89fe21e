/*
 * Serializable response whose payload is a list of GoodPeople, null until setResult is called,
 * exposed through a plain getter and setter.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

public class GoodPeopleResponse extends BaseResponseBean implements Serializable{
    private List<GoodPeople> result;

    public List<GoodPeople> getResult() {
        return result;
    }

    public void setResult(List<GoodPeople> result) {
        this.result = result;
    }
}
