/*
 * Command 10016 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {
    public RequestCommunityCommand() {
        super(10016);
    }
}
