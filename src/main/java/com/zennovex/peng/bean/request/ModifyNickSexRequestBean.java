/*
 * Pairs an access token with a nested Param of nickname and gender number.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

public class ModifyNickSexRequestBean extends BaseRequestBean {
    private Param param;

    public ModifyNickSexRequestBean(String accessToken, Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public static class Param {
        private String nick;
        /**
         * Always 1: the constructor takes no type argument and Param has no setter, so every
         * instance carries type 1.
         */
        private int type = 1;
        private int gender;

        public Param(String nickName, int gender) {
            this.nick = nickName;
            this.gender = gender;
        }
    }

    @Override
    public String toParams() {
        HashMap<String, String> params = new HashMap<>();
        return TextUtil.mapToString(params);
    }
}
