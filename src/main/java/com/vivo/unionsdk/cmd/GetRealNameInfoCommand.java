/*
 * Command 10008 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {
    public GetRealNameInfoCommand() {
        super(10008);
    }
}
