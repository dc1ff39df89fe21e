/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {
    private final NetException exceptionType;

    public HttpNetException(NetException exceptionType, Throwable cause) {
        super(exceptionType + (cause == null ? "" : ": " + cause), cause);
        this.exceptionType = exceptionType;
    }

    public NetException getExceptionType() {
        return exceptionType;
    }
}
