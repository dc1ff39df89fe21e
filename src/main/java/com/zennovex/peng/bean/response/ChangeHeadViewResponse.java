/*
 * Response to an avatar upload, whose nested Result carries the new picture's path.
 */
package com.zennovex.peng.bean.response;

/**
 * 上传头像响应，result.path 为新头像地址
 */
public class ChangeHeadViewResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
