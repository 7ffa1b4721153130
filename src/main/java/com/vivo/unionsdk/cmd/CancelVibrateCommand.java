/*
 * Command 10001 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {
    public CancelVibrateCommand() {
        super(10001);
    }
}
