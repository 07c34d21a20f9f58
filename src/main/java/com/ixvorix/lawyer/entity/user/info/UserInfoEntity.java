/*
 * Plain holder for the signed-in user's id, role, real name, avatar and mobile. Unlike the
 * response models, it does not extend BaseJson.
 */
package com.ixvorix.lawyer.entity.user.info;

/**
 * 本地保存的用户信息(登录时写入)
 */

public class UserInfoEntity {

    private String userId;
    /**
     * Role is kept as text. The code that reads it decides how each value maps to a role.
     */
    private String role;
    private String realname;
    private String avatar;
    private String mobile;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
