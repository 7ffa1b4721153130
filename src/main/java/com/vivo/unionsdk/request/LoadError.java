/*
 * Holds the numeric failure code that HttpRequestTask reports. Only code 0 gets a message;
 * getMessage returns null for every other code.
 */
package com.vivo.unionsdk.request;

import strings.decode.StringDecoder2;

public class LoadError {
    private int errorCode = -1;
    private String message;

    public LoadError(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == 0) {
            this.message = StringDecoder2.decodeString(new byte[]{}, 158);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
