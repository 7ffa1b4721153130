/*
 * Command 10004 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super(10004);
    }
}
