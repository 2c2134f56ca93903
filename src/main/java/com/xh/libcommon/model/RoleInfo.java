/*
 * Role fields reported by the game. All of them are strings, role_level included, so a level is
 * given as text such as "2".
 */
package com.xh.libcommon.model;

/**
 * 游戏角色信息
 */
public class RoleInfo {

    public String role_id;
    public String role_name;
    public String role_level;
    public String server_id;
    public String server_name;

    @Override
    public String toString() {
        return "RoleInfo{role_id=" + role_id + ", role_name=" + role_name + ", role_level=" + role_level
                + ", server_id=" + server_id + ", server_name=" + server_name + "}";
    }
}
