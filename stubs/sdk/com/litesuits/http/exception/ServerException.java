/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.exception;

public enum ServerException {
    /** 4xx：服务器拒绝了请求 */
    RequestRejected,
    /** 5xx：服务器内部错误 */
    ServerInnerError
}
