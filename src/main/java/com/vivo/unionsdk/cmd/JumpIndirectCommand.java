/*
 * Command 10010 that sends a jump type by its enum constant name, so renaming a constant changes
 * the value sent.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {
    public JumpIndirectCommand() {
        super(10010);
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        put("jumpType", jumpType.name());
    }
}
