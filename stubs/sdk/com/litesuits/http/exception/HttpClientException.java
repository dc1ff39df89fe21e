/* Stand-in for lite-http (not served by any registry): a small working HTTP client. */
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {
    private final ClientException exceptionType;

    public HttpClientException(ClientException exceptionType, Throwable cause) {
        super(exceptionType + (cause == null ? "" : ": " + cause), cause);
        this.exceptionType = exceptionType;
    }

    public ClientException getExceptionType() {
        return exceptionType;
    }
}
