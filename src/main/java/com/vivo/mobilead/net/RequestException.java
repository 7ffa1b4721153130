package com.vivo.mobilead.net;

/**
 * A failed request: the SDK error code and its message.
 */
public class RequestException extends Exception {

    private final int errorCode;
    private final String errorMessage;

    public RequestException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
