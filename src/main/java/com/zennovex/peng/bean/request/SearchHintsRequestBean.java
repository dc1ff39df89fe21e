/*
 * Sends the current search keyword as its one parameter to get scenic-area suggestions.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 景区搜索联想
 */
public class SearchHintsRequestBean extends BaseRequestBean {
    private String keyword;

    public SearchHintsRequestBean(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        // The keyword is neither trimmed nor checked, so an empty or null keyword is passed on as
        // is.
        params.put("keyword", keyword);
        return TextUtil.mapToString(params);
    }
}
