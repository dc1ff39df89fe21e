/*
 * Response whose Result wraps a list of AreaZip. There is no setter for the result itself. The
 * inner list never reads as null, because its getter fills it and its setter ignores null.
 */
package com.zennovex.peng.bean.response;

import java.util.ArrayList;
import java.util.List;

public class DownloadListBean extends BaseResponseBean{


    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        List<AreaZip> area_zips;

        public List<AreaZip> getArea_zips() {
            if (area_zips == null){
                area_zips = new ArrayList<>();
            }
            return area_zips;
        }

        public void setArea_zips(List<AreaZip> area_zips) {
            if (area_zips != null){
                this.area_zips = area_zips;
            }

        }
    }
}
