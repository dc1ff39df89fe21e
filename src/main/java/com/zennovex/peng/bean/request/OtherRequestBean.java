/*
 * Carries a nested Serializable Param of account, image, nickname, type and gender, all as public
 * fields.
 */
package com.zennovex.peng.bean.request;

import java.io.Serializable;

public class OtherRequestBean extends BaseRequestBean {
    public Param param;

    public OtherRequestBean(Param param) {
        this.param = param;
    }

    public static class Param implements Serializable {
        public String account;
        public String img;
        public String nick;
        public int type;
        /**
         * Defaults to 1 because the constructor does not set gender; only setGender or a direct
         * field write changes it.
         */
        public int gender = 1;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public Param(String account, String img, String nick, int type) {
            this.account = account;
            this.img = img;
            this.nick = nick;
            this.type = type;
        }

    }


    @Override
    public String toParams() {
        return null;
    }
}
