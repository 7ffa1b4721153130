/*
 * Command 10012 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {
    public QueryOrderCommand() {
        super(10012);
    }
}
