/*
 * Holds the fast consultation response as a BaseJson subclass whose data field wraps two lists:
 * lawyers to show and priced consultation packages. Each lawyer entry carries an id, nickname and
 * avatar. Each package carries its type, display name, price, purchase count and praise rate.
 * Nothing in this model links a package to a particular lawyer. Every value, including price and
 * rate, is a String, so any arithmetic or formatting is left to the caller.
 */
package com.ixvorix.lawyer.entity.user.consult;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 快速咨询律师及套餐json
 */

public class FastConsultLawyerJson extends BaseJson {

    /**
     * Null until it is set or filled from a response, so callers of getData() must check it before
     * reading the lists.
     */
    private FastConsultLawyerData data;

    public FastConsultLawyerData getData() {
        return data;
    }

    public void setData(FastConsultLawyerData data) {
        this.data = data;
    }

    public static class FastConsultLawyerData {

        private List<FastConsultLawyerInfo> lawyerList;
        /**
         * The package list is kept apart from lawyerList, and the two may differ in length.
         */
        private List<FastConsultLawyerPkg> lawyerTypeConfig;

        public List<FastConsultLawyerInfo> getLawyerList() {
            return lawyerList;
        }

        public void setLawyerList(List<FastConsultLawyerInfo> lawyerList) {
            this.lawyerList = lawyerList;
        }

        public List<FastConsultLawyerPkg> getLawyerTypeConfig() {
            return lawyerTypeConfig;
        }

        public void setLawyerTypeConfig(List<FastConsultLawyerPkg> lawyerTypeConfig) {
            this.lawyerTypeConfig = lawyerTypeConfig;
        }
    }

    /**
     * One lawyer entry. lawyerId is the only identifier it carries.
     */
    public static class FastConsultLawyerInfo {

        private String avatar;
        private String lawyerId;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(String lawyerId) {
            this.lawyerId = lawyerId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * One consultation package. payNum, praiseRate and price are text rather than numbers, so
     * comparing or sorting packages by them needs parsing first, for example "4.9" to 4.9.
     */
    public static class FastConsultLawyerPkg {

        private String payNum;
        private String praiseRate;
        private String price;
        private String type;
        private String typeName;

        public String getPayNum() {
            return payNum;
        }

        public void setPayNum(String payNum) {
            this.payNum = payNum;
        }

        public String getPraiseRate() {
            return praiseRate;
        }

        public void setPraiseRate(String praiseRate) {
            this.praiseRate = praiseRate;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
