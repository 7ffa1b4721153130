/*
 * Command 10009 carrying a delay and an account action; the long delay goes into the JSON as a
 * string.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super(10009);
    }

    public void setCommandParams(long delay, String accountAction) {
        put("delay", delay);
        put("accountAction", accountAction);
    }
}
