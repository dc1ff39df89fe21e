/*
 * Response that extends BaseResponseBean with one Result payload holding two lists: activity
 * entities under tips and city entities under all_citys. toString prints only the payload, not the
 * inherited fields.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityListResponse extends BaseResponseBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ActivityListResponse{" +
                "result=" + result +
                '}';
    }

    /**
     * Inner, non-static class, so each Result needs an enclosing ActivityListResponse instance to
     * be created. Both lists start empty rather than null, though passing null to either setter
     * stores null.
     */
    public class Result implements Serializable {

        /**
         * 热门推荐 activitys
         */
        private List<ActivityEntity> tips = new ArrayList<>();

        /**
         * 国内区域列表
         */
        private List<CityEntity> all_citys = new ArrayList<>();

        public List<ActivityEntity> getTips() {
            return tips;
        }

        public void setTips(List<ActivityEntity> tips) {
            this.tips = tips;
        }

        public List<CityEntity> getAll_citys() {
            return all_citys;
        }

        public void setAll_citys(List<CityEntity> all_citys) {
            this.all_citys = all_citys;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "tips=" + tips +
                    ", all_citys=" + all_citys +
                    '}';
        }
    }
}
