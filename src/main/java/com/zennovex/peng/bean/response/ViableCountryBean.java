/*
 * Wraps the list of countries and cities that can be visited: every country, hot countries, hot
 * cities and every city. hot_citys and all_citys share the HotCityBean type, so one adapter can
 * show either list.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 可游玩的国家和城市
 */
public class ViableCountryBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        /**
         * Each entry is a SingleCountryBean, so its status shows whether that country is open yet.
         */
        private List<SingleCountryBean> all_countrys;
        private List<HotCountryBean> hot_countrys;
        private List<HotCityBean> hot_citys;
        private List<HotCityBean> all_citys;

        public List<SingleCountryBean> getAll_countrys() {
            return all_countrys;
        }

        public List<HotCountryBean> getHot_countrys() {
            return hot_countrys;
        }

        public List<HotCityBean> getHot_citys() {
            return hot_citys;
        }

        public List<HotCityBean> getAll_citys() {
            return all_citys;
        }
    }
}
