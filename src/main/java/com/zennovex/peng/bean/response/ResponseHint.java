/*
 * Holds one suggested search term for the autocomplete list.
 */
package com.zennovex.peng.bean.response;

/**
 * 搜索联想词
 */
public class ResponseHint {
    public String name;
}
