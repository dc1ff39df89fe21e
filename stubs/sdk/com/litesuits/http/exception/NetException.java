/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.exception;

public enum NetException {
    /** 当前无可用网络 */
    NetworkNotAvailable,
    /** 连接或传输失败 */
    NetworkError
}
