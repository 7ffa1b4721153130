/*
 * Command with fixed code 10022 carrying a single int level.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super(10022);
    }

    public void setLevel(int level) {
        put("level", level);
    }
}
