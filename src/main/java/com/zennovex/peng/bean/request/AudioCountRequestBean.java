/*
 * Bundles a scenic id and a type number in the nested Params value, which is supplied at
 * construction and can be replaced later through setParams.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class AudioCountRequestBean extends BaseRequestBean {

    private Params param;

    public AudioCountRequestBean(Params params) {
        this.param = params;
    }

    /**
     * Both ints are set once by this constructor and have no setters, so changing them means
     * building a new Params.
     */
    public static class Params {
        private int scenicId;
        private int type;

        public Params(int scenicId, int type) {
            this.scenicId = scenicId;
            this.type = type;
        }
    }

    public void setParams(Params params) {
        this.param = params;
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        return TextUtil.mapToString(params);
    }
}
