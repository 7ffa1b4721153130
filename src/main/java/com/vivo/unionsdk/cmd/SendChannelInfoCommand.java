/*
 * Command with fixed code 10019 that carries one channelInfo string.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super(10019);
    }

    public void setParams(String channelInfo) {
        put("channelInfo", channelInfo);
    }
}
