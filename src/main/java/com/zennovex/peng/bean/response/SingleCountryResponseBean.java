/*
 * Wraps a response whose result is a single country.
 */
package com.zennovex.peng.bean.response;

/**
 * 单个国家信息
 */
public class SingleCountryResponseBean extends BaseResponseBean {
    private SingleCountryBean result;

    public SingleCountryBean getResult() {
        return result;
    }
}
