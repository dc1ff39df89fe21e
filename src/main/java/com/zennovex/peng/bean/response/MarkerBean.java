/*
 * Serializable holder that pairs two marker lists from separate sources, ScenicBean and
 * GoogleData. Both lists stay null until set, and each setter stores the given list reference as
 * is.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.List;

public class MarkerBean implements Serializable {
    private List<ScenicBean> sanmao_data;
    private List<GoogleData> google_data;

    public List<GoogleData> getGoogle_data() {
        return google_data;
    }

    public void setGoogle_data(List<GoogleData> google_data) {
        this.google_data = google_data;
    }

    public List<ScenicBean> getSanmao_data() {
        return sanmao_data;
    }

    public void setSanmao_data(List<ScenicBean> sanmao_data) {
        this.sanmao_data = sanmao_data;
    }
}
