package com.vivo.mobilead.model;

/**
 * An SDK-internal error (message, code), e.g. a failed image load.
 */
public class VivoAdError {

    private final String errorMsg;
    private final int errorCode;

    public VivoAdError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
