/*
 * Wraps one ScenicDetailBean inside a Result inside the base response. Both setters ignore null,
 * so a set value can be replaced but not cleared, though both getters return null before any set.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

public class ScenicDetailResponseBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        if (result != null) {
            this.result = result;
        }
    }

    public static class Result implements Serializable {
        private ScenicDetailBean scenic;

        public ScenicDetailBean getScenic() {
            return scenic;
        }

        public void setScenic(ScenicDetailBean scenic) {
            if (scenic != null) {
                this.scenic = scenic;
            }
        }
    }
}
