/*
 * Holds a lawyer summary response: the outer object keeps one data value, whose only member uinfo
 * is a LawyerInfo with contact, rating, level and field values. Fields with underscores, such as
 * accept_nu and practice_years, keep the underscore in their accessor names too. All getters
 * return the stored value except getAvatar, which passes it through StringUtilsEx.getImageUrl on
 * each call.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

/**
 * Outer wrapper; getData() is null until setData runs, so getData().getUinfo() needs a check
 * first.
 */
public class LawyerInfoJson extends BaseJson {
    private LawyerInfoData data;

    public LawyerInfoData getData() {
        return data;
    }

    public void setData(LawyerInfoData data) {
        this.data = data;
    }

    /**
     * Carries only uinfo, unlike the LawyerInfoData in LawyerInfo2Json, which also holds a
     * lawyerInfo; the two nested classes share a simple name but are different types, so imports
     * must name the right outer class.
     */
    public static class LawyerInfoData {
        private LawyerInfo uinfo;

        public LawyerInfo getUinfo() {
            return uinfo;
        }

        public void setUinfo(LawyerInfo uinfo) {
            this.uinfo = uinfo;
        }
    }

    public static class LawyerInfo {
        private String mobile;

        private String nickname;

        private String avatar;

        private String score;

        private String accept_nu;

        private String service_nu;

        private String textconsult;

        /**
         * paymonth is a plain string with no parsing; LawyerInfo2Json.LawyerUInfo has no field of
         * this name.
         */
        private String paymonth;

        private String field;

        private String levelid;

        private String adept;

        private String practice_years;

        private String institution;

        private String introduction;

        private String address;


        private String iscollect;

        private String level;

        /**
         * Kept apart from the String field; the getter returns the same list reference, so edits
         * through it change this object's list.
         */
        private List<FieldEntity> fieldname;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Converts on read while setAvatar stores the raw value, so feeding getAvatar() back into
         * setAvatar would run it through getImageUrl a second time on the next read.
         */
        public String getAvatar() {
            return StringUtilsEx.getImageUrl(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Accessor names keep the field's underscore, getAccept_nu rather than getAcceptNu, so
         * code working with both this class and LawyerInfo2Json.LawyerUInfo must use the method
         * names each class declares.
         */
        public String getAccept_nu() {
            return accept_nu;
        }

        public void setAccept_nu(String accept_nu) {
            this.accept_nu = accept_nu;
        }

        public String getService_nu() {
            return service_nu;
        }

        public void setService_nu(String service_nu) {
            this.service_nu = service_nu;
        }

        public String getTextconsult() {
            return textconsult;
        }

        public void setTextconsult(String textconsult) {
            this.textconsult = textconsult;
        }

        public String getPaymonth() {
            return paymonth;
        }

        public void setPaymonth(String paymonth) {
            this.paymonth = paymonth;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getAdept() {
            return adept;
        }

        public void setAdept(String adept) {
            this.adept = adept;
        }

        public String getPractice_years() {
            return practice_years;
        }

        public void setPractice_years(String practice_years) {
            this.practice_years = practice_years;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<FieldEntity> getFieldname() {
            return fieldname;
        }

        public void setFieldname(List<FieldEntity> fieldname) {
            this.fieldname = fieldname;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
