/*
 * Command 10006 with no parameters, sent as an empty JSON object.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
    public ConfigurationChangedCommand() {
        super(10006);
    }
}
