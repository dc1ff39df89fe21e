/*
 * Response that holds a count as text. getResult gives 0 for null and parses anything else, so "3"
 * yields 3.
 */
package com.zennovex.peng.bean.response;

public class CartCountResponse extends  BaseResponseBean{
    private String result;

    public int getResult() {
        return result == null ?
                0 :
                Integer.parseInt(result);
    }

    public void setResult(String result) {
        this.result = result;
    }
}
