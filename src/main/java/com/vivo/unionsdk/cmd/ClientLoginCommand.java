/*
 * Command 10003 with a client id and an auto-login flag, which put stores as the string true or
 * false.
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super(10003);
    }

    public void setCommandParams(String clientId, boolean autoLogin) {
        put("clientId", clientId);
        put("autoLogin", autoLogin);
    }
}
