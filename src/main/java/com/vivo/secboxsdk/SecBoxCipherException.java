package com.vivo.secboxsdk;

// A SecBox failure with its error code (negative codes: -1 bad input, -2x packet errors, -1000 unexpected).
public class SecBoxCipherException extends Exception {
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
