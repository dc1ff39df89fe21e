/*
 * Update-check response that pairs the inherited error code and message with a static nested
 * Result of four strings: version code, upgrade URL, note and is_force. Both classes are built
 * through constructors, and the Result fields can also be changed afterwards by setters. All
 * values stay strings, and nothing here compares or parses them.
 */
package com.zennovex.peng.bean.response;

public class CheckUpdateResponse extends BaseResponseBean {

    /**
     * result : {"version_code":"版本号","upgrade_url":"升级地址","note":"升级提示信息"}
     */

    private Result result;

    /**
     * Hands errorCode and errorMsg to the BaseResponseBean constructor before storing the payload,
     * so all three are set in one step.
     */
    public CheckUpdateResponse(String errorCode, String errorMsg, Result result) {
        super(errorCode, errorMsg);
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Prints only the payload. errorCode and errorMsg from the base class are not included.
     */
    @Override
    public String toString() {
        return "CheckUpdateResponse{" +
                "result=" + result +
                '}';
    }

    /**
     * Static nested class, so a Result can be created without an enclosing response.
     */
    public static class Result {
        /**
         * version_code : 版本号
         * upgrade_url : 升级地址
         * note : 升级提示信息
         * is_force
         */

        private String version_code;
        private String upgrade_url;
        private String note;
        private String is_force;

        /**
         * Leaves is_force null. Use the four-argument constructor or setIs_force when that value
         * is known.
         */
        public Result(String version_code, String upgrade_url, String note) {
            this.version_code = version_code;
            this.upgrade_url = upgrade_url;
            this.note = note;
        }

        public Result(String version_code, String upgrade_url, String note, String is_force) {
            this.version_code = version_code;
            this.upgrade_url = upgrade_url;
            this.note = note;
            this.is_force = is_force;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getUpgrade_url() {
            return upgrade_url;
        }

        public void setUpgrade_url(String upgrade_url) {
            this.upgrade_url = upgrade_url;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "version_code='" + version_code + '\'' +
                    ", upgrade_url='" + upgrade_url + '\'' +
                    ", note='" + note + '\'' +
                    ", is_force='" + is_force + '\'' +
                    '}';
        }
    }
}
