/*
 * Command 10015 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {
    public RegisterSecretaryCommand() {
        super(10015);
    }
}
