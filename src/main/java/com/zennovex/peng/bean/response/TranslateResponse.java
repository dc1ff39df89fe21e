/*
 * Wraps a translation response whose result is a single string.
 */
package com.zennovex.peng.bean.response;

/**
 * 翻译结果，result 为译文
 */
public class TranslateResponse extends BaseResponseBean {
    private String result;

    public String getResult() {
        return result;
    }
}
