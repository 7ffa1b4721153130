package com.vivounion.ic.channelunit.item;

// Stand-in for the vendor channel-reader library's result type: the channel written into the APK, if any.
public class ChannalInfo {
    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
