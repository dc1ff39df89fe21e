/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post
}
