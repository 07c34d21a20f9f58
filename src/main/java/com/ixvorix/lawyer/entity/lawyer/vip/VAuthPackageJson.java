/*
 * Holds a parsed package list: the BaseJson envelope with data as a flat list of package entries.
 * Each entry gives a name, type, money, original money and valid months as Strings.
 */
package com.ixvorix.lawyer.entity.lawyer.vip;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * V认证套餐json
 */

public class VAuthPackageJson extends BaseJson {

    /**
     * Stays null until setData; the list is stored and returned by reference.
     */
    private List<VAuthPackageData> data;

    public List<VAuthPackageData> getData() {
        return data;
    }

    public void setData(List<VAuthPackageData> data) {
        this.data = data;
    }

    public static class VAuthPackageData {

        /**
         * Kept as text beside originMoney, so any difference between them needs both parsed first;
         * for example, "30" and "50" give 20.
         */
        private String money;
        private String name;
        private String originMoney;
        private String type;
        /**
         * Month count as text; parse it before any date arithmetic.
         */
        private String validMonth;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginMoney() {
            return originMoney;
        }

        public void setOriginMoney(String originMoney) {
            this.originMoney = originMoney;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValidMonth() {
            return validMonth;
        }

        public void setValidMonth(String validMonth) {
            this.validMonth = validMonth;
        }
    }
}
