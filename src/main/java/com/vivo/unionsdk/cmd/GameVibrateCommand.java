/*
 * Command 10007 carrying one effect id, stored as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public GameVibrateCommand() {
        super(10007);
    }

    public void setEffectID(int effectID) {
        put("effectID", effectID);
    }
}
