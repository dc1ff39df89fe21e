/*
 * Joins a list of cart ids into one comma-separated trolley_id string, stored alongside an access
 * token.
 */
package com.zennovex.peng.bean.request;

import java.util.List;

public class DeleteCartRequest extends BaseRequestBean {
    private String trolley_id = "";
    private String access_token;

    public DeleteCartRequest(String access_token, List<String> trolleyIds) {
        this.access_token = access_token;
        // A null or empty list leaves trolley_id as ""; e.g. ["3","7"] builds "3,7,", and the cut
        // below gives "3,7".
        if (trolleyIds != null && trolleyIds.size() > 0) {
            for (String id : trolleyIds) {
                this.trolley_id += id + ",";
            }
        }
        // drop the trailing comma
        int index = trolley_id.lastIndexOf(",");
        // lastIndexOf returns -1 when nothing was appended, so the empty string is left as it is.
        if (index >= 0) {
            this.trolley_id = trolley_id.substring(0, index);
        }
    }

    @Override
    public String toParams() {
        return null;
    }
}
