/*
 * Holds a map search-hint response. Alongside the inherited base fields, it has one Result that
 * carries two hint sources side by side: a list of HintSanmao entries and a single HintGoogle
 * object.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

public class MapSearchHintResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Not static, so a Result can only be created against an enclosing MapSearchHintResponse
     * instance; both fields stay null until their setters run.
     */
    public class Result {
        private List<HintSanmao> sanmao_data;
        private HintGoogle google_data;

        public List<HintSanmao> getSanmao_data() {
            return sanmao_data;
        }

        public void setSanmao_data(List<HintSanmao> sanmao_data) {
            this.sanmao_data = sanmao_data;
        }

        public HintGoogle getGoogle_data() {
            return google_data;
        }

        public void setGoogle_data(HintGoogle google_data) {
            this.google_data = google_data;
        }
    }
}
