/*
 * Response that carries a Result with a list of CountryEntity areas. Its only constructor takes
 * that Result, so no instance can be made without passing one, even if that value is null.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

/**
 * 拿过的国内区域列表
 */

public class HaveCityResponse extends BaseResponseBean {

    private Result result;

    public HaveCityResponse(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "HaveCityResponse{" +
                "result=" + result +
                '}';
    }

    /**
     * Inner, non-static class, so each Result keeps a reference to an enclosing HaveCityResponse.
     * areas stays null until setAreas runs.
     */
    public  class Result {
        private List<CountryEntity> areas;

        public List<CountryEntity> getAreas() {
            return areas;
        }

        public void setAreas(List<CountryEntity> areas) {
            this.areas = areas;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "areas=" + areas +
                    '}';
        }
    }
}
