/*
 * Command 10017 carrying an account's open id, name and token. addParentParam adds a parent
 * account's open id and token under separate keys. Both methods need a non-null PageInfo.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PageInfo;

public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(10017);
    }

    public void setCommandPrams(PageInfo page) {
        put("openId", page.getAccountId());
        put("name", page.getDisplayName());
        put("token", page.getToken());
    }

    public void addParentParam(PageInfo parent) {
        put("parentOpenId", parent.getAccountId());
        put("parentToken", parent.getToken());
    }
}
