/*
 * Holds a ranking response whose data is a list of LawyerRankingData entries, each a set of string
 * fields plus two FieldEntity lists. Only getAvatar changes its value on read, through
 * StringUtilsEx.getImageUrl; every other getter returns what was set. Order and count of entries
 * are those of the list passed to setData.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class LawyerRankingJson extends BaseJson {
    /**
     * The list reference is stored and returned as is, with no copy or sort; getData() is null
     * until set, and an empty list yields no entries.
     */
    private List<LawyerRankingData> data;

    public List<LawyerRankingData> getData() {
        return data;
    }

    public void setData(List<LawyerRankingData> data) {
        this.data = data;
    }


    public static class LawyerRankingData {

        /**
         * Thirteen strings declared in one statement; price, acceptNum and helpPersonNum are text,
         * so sorting or summing them needs the caller to parse each value.
         */
        private String lawyerId, realname, nickname, username, practiceOrganization, practiceYears, avatar,
                helpPersonNum, field, vipField, acceptNum, price, brief;


        private List<FieldEntity> fieldname;

        public String getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(String lawyerId) {
            this.lawyerId = lawyerId;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPracticeOrganization() {
            return practiceOrganization;
        }

        public void setPracticeOrganization(String practiceOrganization) {
            this.practiceOrganization = practiceOrganization;
        }

        public String getPracticeYears() {
            return practiceYears;
        }

        public void setPracticeYears(String practiceYears) {
            this.practiceYears = practiceYears;
        }

        /**
         * Returns getImageUrl(avatar) on each call, while setAvatar keeps the raw value.
         */
        public String getAvatar() {
            return StringUtilsEx.getImageUrl(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getHelpPersonNum() {
            return helpPersonNum;
        }

        public void setHelpPersonNum(String helpPersonNum) {
            this.helpPersonNum = helpPersonNum;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        /**
         * A single String here, while vipFieldName below is the FieldEntity list; the two are
         * stored apart, and setting one leaves the other unchanged.
         */
        public String getVipField() {
            return vipField;
        }

        public void setVipField(String vipField) {
            this.vipField = vipField;
        }

        public String getAcceptNum() {
            return acceptNum;
        }

        public void setAcceptNum(String acceptNum) {
            this.acceptNum = acceptNum;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public List<FieldEntity> getFieldname() {
            return fieldname;
        }

        public void setFieldname(List<FieldEntity> fieldname) {
            this.fieldname = fieldname;
        }

        public List<FieldEntity> getVipFieldName() {
            return vipFieldName;
        }

        public void setVipFieldName(List<FieldEntity> vipFieldName) {
            this.vipFieldName = vipFieldName;
        }

        /**
         * Declared after its accessors; Java field scope covers the whole class, so
         * getVipFieldName and setVipFieldName above still read and write this field.
         */
        private List<FieldEntity> vipFieldName;

    }


}
