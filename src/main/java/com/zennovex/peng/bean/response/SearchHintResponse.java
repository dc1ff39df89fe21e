/*
 * Wraps the autocomplete response as a public list of suggestion entries.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

/**
 * 搜索联想列表
 */
public class SearchHintResponse extends BaseResponseBean {
    public List<ResponseHint> result;
}
