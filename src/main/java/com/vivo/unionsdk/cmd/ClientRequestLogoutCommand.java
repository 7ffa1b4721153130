/*
 * Command 10005 carrying a logout code, stored as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super(10005);
    }

    public void setCommandParams(int code) {
        put("code", code);
    }
}
