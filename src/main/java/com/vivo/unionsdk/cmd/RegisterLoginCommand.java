/*
 * Command 10014 carrying account, password, account type and extra, each as a string field of the
 * JSON.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super(10014);
    }

    public void setCommandParams(String account, String password, String accountType, String extra) {
        put("account", account);
        put("password", password);
        put("accountType", accountType);
        put("extra", extra);
    }
}
