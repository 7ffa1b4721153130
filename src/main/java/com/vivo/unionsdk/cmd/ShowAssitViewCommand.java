/*
 * Command with fixed code 10021 carrying a position, a full-screen flag and an account action.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super(10021);
    }

    /**
     * x and y go in as ints and fullScreen as a boolean, not as strings.
     */
    public void setCommandParams(int x, int y, boolean fullScreen, String accountAction) {
        put("x", x);
        put("y", y);
        put("fullScreen", fullScreen);
        put("accountAction", accountAction);
    }
}
