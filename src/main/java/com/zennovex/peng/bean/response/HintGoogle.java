/*
 * Wraps the list of Google place suggestions found under predictions.
 */
package com.zennovex.peng.bean.response;

import java.util.List;

/**
 * 谷歌地点联想结果
 */
public class HintGoogle {
    private List<GoogleHint> predictions;

    public List<GoogleHint> getPredictions() {
        return predictions;
    }
}
