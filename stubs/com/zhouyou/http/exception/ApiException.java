// Stand-in for RxEasyHttp's com.zhouyou.http.exception.ApiException (library not served): a request failure
// with a code (HTTP status, or one of the ERROR_* codes below) and a message.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_PARSE = 1001;
    public static final int ERROR_NETWORK = 1002;

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
