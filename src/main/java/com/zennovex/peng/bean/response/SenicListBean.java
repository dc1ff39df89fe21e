/*
 * Wraps the scenic-list response: the scenic areas, the banners, the server-derived current
 * country-city string and the full city list. Scenics and banners have setters so callers can
 * replace those lists after parsing, while the other two fields stay as received.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 景区列表；country_city 为服务器按定位得出的当前国家城市
 */
public class SenicListBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<ScenicBean> scenics;
        private List<BannerBean> banners;
        /**
         * A single string rather than separate ids, so any split into country and city is left to
         * the caller.
         */
        private String country_city;
        /**
         * Typed as CityEntity, not the HotCityBean used in ViableCountryBean, so the two city
         * lists are not interchangeable.
         */
        private List<CityEntity> all_citys;

        public List<ScenicBean> getScenics() {
            return scenics;
        }

        public void setScenics(List<ScenicBean> scenics) {
            this.scenics = scenics;
        }

        public List<BannerBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannerBean> banners) {
            this.banners = banners;
        }

        public String getCountry_city() {
            return country_city;
        }

        public List<CityEntity> getAll_citys() {
            return all_citys;
        }
    }
}
