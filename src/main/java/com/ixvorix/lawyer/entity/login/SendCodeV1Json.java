/*
 * Wraps the reply to a send-code request, whose data carries one string, checkFactor, read and
 * written through plain accessors; data stays null until set.
 */
package com.ixvorix.lawyer.entity.login;

import com.melrovel.library.entity.BaseJson;

/**
 * 发送验证码返回实体
 */

public class SendCodeV1Json extends BaseJson {

    private SendCodeV1Data data;

    public SendCodeV1Data getData() {
        return data;
    }

    public void setData(SendCodeV1Data data) {
        this.data = data;
    }


    public static class SendCodeV1Data {

        private String checkFactor;

        public String getCheckFactor() {
            return checkFactor;
        }

        public void setCheckFactor(String checkFactor) {
            this.checkFactor = checkFactor;
        }
    }
}
