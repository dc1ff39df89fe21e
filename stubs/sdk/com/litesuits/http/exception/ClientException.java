/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.exception;

public enum ClientException {
    /** 地址无效 */
    IllegalUrl,
    /** 返回内容无法解析为请求的类型 */
    ParseError,
    /** 文件读写失败 */
    FileError
}
