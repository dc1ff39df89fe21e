/*
 * Response whose payload is a list of CartBean items, null until set, with a plain getter and
 * setter.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

public class CartResponse extends BaseResponseBean{

    private List<CartBean> result ;

    public List<CartBean> getResult() {
        return result;
    }

    public void setResult(List<CartBean> result) {
        this.result = result;
    }
}
