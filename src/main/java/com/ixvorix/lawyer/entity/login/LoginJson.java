/*
 * Holds a login result: the outer class extends BaseJson and adds one data field, and the nested
 * LoginData carries five string values, identity, nickname, poritu, token and unioncode. Nothing
 * is computed or checked, and each getter returns what its setter last stored, or null if it was
 * never set.
 */
package com.ixvorix.lawyer.entity.login;

import com.melrovel.library.entity.BaseJson;

/**
 * 登录json
 */

public class LoginJson extends BaseJson {

    /**
     * Null until setData is called, so callers must check it before reading any LoginData value.
     */
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public static class LoginData {

        private String identity;
        private String nickname;
        private String poritu;
        private String token;
        private String unioncode;

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPoritu() {
            return poritu;
        }

        public void setPoritu(String poritu) {
            this.poritu = poritu;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUnioncode() {
            return unioncode;
        }

        public void setUnioncode(String unioncode) {
            this.unioncode = unioncode;
        }
    }
}
