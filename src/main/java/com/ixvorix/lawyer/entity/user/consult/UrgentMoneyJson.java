/*
 * Wraps the urgent fee in a BaseJson response. The single num value under data is a String, so
 * callers must parse it before using it as an amount.
 */
package com.ixvorix.lawyer.entity.user.consult;

import com.melrovel.library.entity.BaseJson;

/**
 * 加急费用json
 */

public class UrgentMoneyJson extends BaseJson {

    private UrgentMoneyData data;

    public UrgentMoneyData getData() {
        return data;
    }

    public void setData(UrgentMoneyData data) {
        this.data = data;
    }

    public static class UrgentMoneyData {

        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
