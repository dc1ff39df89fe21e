/*
 * Response telling whether an item is a favourite, through Result.is_fav, which is false unless
 * filled.
 */
package com.zennovex.peng.bean.response;

/**
 * 是否已收藏
 */
public class CheckFavorResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private boolean is_fav;

        public boolean is_fav() {
            return is_fav;
        }
    }
}
