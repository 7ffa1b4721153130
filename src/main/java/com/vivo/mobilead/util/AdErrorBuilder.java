package com.vivo.mobilead.util;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The result of a mediated ad load: success, or the network's error code and message. */
public class AdErrorBuilder {
    private int platform;
    private int code;
    private String message;
    private boolean success;

    public AdErrorBuilder setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The error the listener receives. */
    public VivoAdError build() {
        return new VivoAdError(code, message);
    }
}
