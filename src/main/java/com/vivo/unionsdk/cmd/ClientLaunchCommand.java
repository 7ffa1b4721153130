/*
 * Command 10002 carrying channel info and package version; until setParams runs it sends an empty
 * JSON object.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super(10002);
    }

    public void setParams(String channelInfo, String packageVersion) {
        put("channelInfo", channelInfo);
        put("packageVersion", packageVersion);
    }
}
