/*
 * Holds an access token and a Param of gender number and type.
 */
package com.zennovex.peng.bean.request;

public class ChangeInfoRequest extends BaseRequestBean {
    private Param param;

    public ChangeInfoRequest(String accessToken , Param param) {
        this.param = param;
        this.accessToken = accessToken;
    }

    public static class Param {
        private int gender;
        private int type;

        public Param(String gender, int type) {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, e.g. "2"
            // gives 2 but "male" fails.
            this.gender = Integer.parseInt(gender);
            this.type = type;
        }
    }

    @Override
    public String toParams() {
        return null;
    }
}
