/*
 * Command with fixed code 10024 carrying an event name and a JSON string.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super(10024);
    }

    /**
     * The json argument is stored under the key "data", not "json".
     */
    public void setCommandParams(String event, String json) {
        put("event", event);
        put("data", json);
    }
}
