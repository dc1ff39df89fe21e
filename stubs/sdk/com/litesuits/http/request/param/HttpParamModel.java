/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.param;

/** 标记接口：实现类的非静态、非空字段作为查询参数拼到 URL 上 */
public interface HttpParamModel {
}
