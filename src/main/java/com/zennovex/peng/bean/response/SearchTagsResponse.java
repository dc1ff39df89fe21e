/*
 * Wraps the search page's hot tags, split by scenic areas, cities and countries.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索页的热门标签（景区、城市、国家）
 */
public class SearchTagsResponse extends BaseResponseBean {
    /**
     * Public and with no getter, so callers read result.scenic_tags and the other lists directly
     * and must check each for null.
     */
    public Result result;

    public static class Result implements Serializable {
        public List<ScenicTags> scenic_tags;
        public List<CityTags> city_tags;
        public List<CountryTags> country_tags;
    }
}
