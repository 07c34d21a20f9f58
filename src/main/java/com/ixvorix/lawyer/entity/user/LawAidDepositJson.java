/*
 * Wraps a single fee string under data in a BaseJson subclass; the fee is returned as set and must
 * be parsed before any arithmetic.
 */
package com.ixvorix.lawyer.entity.user;

import com.melrovel.library.entity.BaseJson;

/**
 * 法律援助服务费json
 */

public class LawAidDepositJson extends BaseJson {

    private LawAidDepositData data;

    public LawAidDepositData getData() {
        return data;
    }

    public void setData(LawAidDepositData data) {
        this.data = data;
    }

    public static class LawAidDepositData {

        private String fee;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }
}
