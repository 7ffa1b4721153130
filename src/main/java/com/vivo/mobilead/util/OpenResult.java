package com.vivo.mobilead.util;

/**
 * The result of opening the ad's app: whether it opened, else the error code and message.
 */
public class OpenResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;

    public OpenResult(boolean success, int errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
