/*
 * Response body whose data is one object of nine strings: from and to names and avatars, amount,
 * id, remark, status and update time. The data class implements Serializable, so it can be placed
 * in an Intent or Bundle on its own.
 */
package com.ixvorix.lawyer.entity.common.rp;

import com.melrovel.library.entity.BaseJson;

import java.io.Serializable;

/**
 * 红包详情json
 */

public class RedPacketJson extends BaseJson {

    private RedPacketData data;

    public RedPacketData getData() {
        return data;
    }

    public void setData(RedPacketData data) {
        this.data = data;
    }

    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding or
     * renaming a field stops older serialized copies from reading back.
     */
    public static class RedPacketData implements Serializable {

        private String from_avatar;
        private String from_name;
        /**
         * Amount as text; a caller parses it and handles null or malformed values.
         */
        private String money;
        private String red_id;
        private String remark;
        /**
         * An unchecked string; nothing here limits it to known values.
         */
        private String status;
        private String to_avatar;
        private String to_name;
        private String updatetime;

        public String getFrom_avatar() {
            return from_avatar;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public String getFrom_name() {
            return from_name;
        }

        public void setFrom_name(String from_name) {
            this.from_name = from_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRed_id() {
            return red_id;
        }

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
        }

        public String getTo_name() {
            return to_name;
        }

        public void setTo_name(String to_name) {
            this.to_name = to_name;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
