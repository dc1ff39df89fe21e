/*
 * Holds an access token and a Param of nickname, image string and type number. All three are fixed
 * at construction because Param has no setters.
 */
package com.zennovex.peng.bean.request;

public class ChangeNickRequest extends BaseRequestBean {
    private Param param;

    public ChangeNickRequest(String accessToken , Param param) {
        this.param = param;
        this.accessToken = accessToken;
    }

    public static class Param {
        private String nick;
        private String img;
        private int type;

        public Param(String nick, String img, int type) {
            this.nick = nick;
            this.img = img;
            this.type = type;
        }
    }

    @Override
    public String toParams() {
        return null;
    }
}
