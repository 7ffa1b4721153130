/*
 * Copies the five fields of a VivoRoleInfo into the command's parameters under fixed keys; the
 * constructor gives BaseCommand the fixed code 10018.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super(10018);
    }

    /**
     * A null roleInfo throws NullPointerException on the first getter call, before any parameter
     * is put.
     */
    public void setCommandParams(VivoRoleInfo roleInfo) {
        put("roleId", roleInfo.getRoleId());
        put("roleLevel", roleInfo.getRoleLevel());
        put("roleName", roleInfo.getRoleName());
        put("serviceAreaId", roleInfo.getServiceAreaId());
        put("serviceAreaName", roleInfo.getServiceAreaName());
    }
}
