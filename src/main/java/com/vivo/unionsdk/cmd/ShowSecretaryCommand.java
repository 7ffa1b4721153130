/*
 * Command with fixed code 10023 and no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
    public ShowSecretaryCommand() {
        super(10023);
    }
}
