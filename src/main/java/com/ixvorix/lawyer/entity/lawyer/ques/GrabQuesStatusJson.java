/*
 * Wraps the grab-answer status reply, whose data holds three strings: a switch value, a reply
 * state and a lawyer level. The nested type uses fastjson's JSONField to bind the JSON key
 * "switch" to the field switchs, because switch is a Java keyword and cannot be a field name.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.alibaba.fastjson.annotation.JSONField;
import com.melrovel.library.entity.BaseJson;

/**
 * 抢答状态json
 */

public class GrabQuesStatusJson extends BaseJson {

    private GrabQuesStatusData data;

    public GrabQuesStatusData getData() {
        return data;
    }

    public void setData(GrabQuesStatusData data) {
        this.data = data;
    }


    public static class GrabQuesStatusData {

        /**
         * The annotation fixes the key, so the field name can change freely. Without the
         * annotation, JSON carrying "switch" would leave switchs unset.
         */
        @JSONField(name = "switch")
        private String switchs;  //开关
        private String reply;    //抢答状态
        private String lawyerLevel; //律师级别

        public String getSwitchs() {
            return switchs;
        }

        public void setSwitchs(String switchs) {
            this.switchs = switchs;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getLawyerLevel() {
            return lawyerLevel;
        }

        public void setLawyerLevel(String lawyerLevel) {
            this.lawyerLevel = lawyerLevel;
        }
    }
}
