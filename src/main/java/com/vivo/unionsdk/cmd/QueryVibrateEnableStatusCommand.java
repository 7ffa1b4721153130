/*
 * Command 10013 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public QueryVibrateEnableStatusCommand() {
        super(10013);
    }
}
