/*
 * Holds a response whose data part carries one string, red_id, inside the nested
 * RedPacketSendData; nothing here parses or checks it.
 */
package com.ixvorix.lawyer.entity.common.rp;

import com.melrovel.library.entity.BaseJson;

public class RedPacketSendJson extends BaseJson {

    private RedPacketSendData data;

    public RedPacketSendData getData() {
        return data;
    }

    public void setData(RedPacketSendData data) {
        this.data = data;
    }

    public static class RedPacketSendData {
        /**
         * Kept as a string; no format or non-null rule is applied on set or get.
         */
        private String red_id;

        public String getRed_id() {
            return red_id;
        }

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }
    }
}
