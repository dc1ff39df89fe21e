/*
 * Sends an access token plus a nested Param giving a favorite id and its type; both Param values
 * can be changed after construction.
 */
package com.zennovex.peng.bean.request;

public class CancelCollectRequest extends BaseRequestBean {
    private Param param;


    public CancelCollectRequest(String accessToken , Param param) {
        this.accessToken = accessToken;
        this.param = param;
    }

    public static class Param {
        /**
         * The field is named favoriteIds, while the constructor argument and the accessors use
         * favId; all of them read and write this one int.
         */
        private int favoriteIds;
        private int type;

        public Param(int favId, int type) {
            this.favoriteIds = favId;
            this.type = type;
        }

        public int getFavId() {
            return favoriteIds;
        }

        public void setFavId(int favId) {
            this.favoriteIds = favId;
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
