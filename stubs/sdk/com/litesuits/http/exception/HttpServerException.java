/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

public class HttpServerException extends HttpException {
    private final HttpStatus httpStatus;

    public HttpServerException(HttpStatus httpStatus) {
        super("HTTP " + httpStatus, null);
        this.httpStatus = httpStatus;
    }

    public ServerException getExceptionType() {
        return httpStatus.getCode() >= 500 ? ServerException.ServerInnerError : ServerException.RequestRejected;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
