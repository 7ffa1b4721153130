package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResponse;

// The server's answer on the game's channel: result code 0 means it was checked.
public class ChannelInfoResponse extends DataResponse {
    private String message;
    private boolean verified;

    public boolean isSuccess() {
        return getCode() == 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
