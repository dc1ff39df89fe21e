/*
 * Pairs an access token with a nested Param of favorite id and type; the getters and setters can
 * read and change Param after construction.
 */
package com.zennovex.peng.bean.request;

public class CollectRequest extends BaseRequestBean {
    private Param param;

    /**
     * The token goes into the inherited accessToken field, since this class declares no token
     * field of its own.
     */
    public CollectRequest(String accessToken , Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public static class Param {
        private int favId;
        private int type;

        public Param(int favId, int type) {
            this.favId = favId;
            this.type = type;
        }

        public int getFavId() {
            return favId;
        }

        public void setFavId(int favId) {
            this.favId = favId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Override
    public String toParams() {
        return null;
    }
}
