/*
 * Holds the player role a payment is made for: its role id, role name and server id. All three are
 * Strings set and read through plain accessors, and the class is Serializable so it can be passed
 * between screens in an Intent or a Bundle.
 */
package vn.com.mimenix.clipvn.object;

import java.io.Serializable;

/** The player role that a payment is made for. */
public class SDKRoleObject implements Serializable {
    private String roleId;
    private String roleName;
    private String serverId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
