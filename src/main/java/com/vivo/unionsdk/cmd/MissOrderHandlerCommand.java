/*
 * Command 10011 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {
    public MissOrderHandlerCommand() {
        super(10011);
    }
}
