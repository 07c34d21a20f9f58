/*
 * Plain holder for the fields every server reply shares, with getters and setters named after the
 * JSON keys; user_status keeps its underscore.
 */
package com.melrovel.library.entity;

/**
 * 接口返回的公共结构：{code, msg, user_status}，各实体类继承后添加 data
 */
public class BaseJson {

    private int code;// 0 成功
    private String msg;
    private String user_status;// 6禁止聊天 7禁止使用app

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
