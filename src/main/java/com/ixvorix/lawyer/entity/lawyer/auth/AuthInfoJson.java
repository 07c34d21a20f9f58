/*
 * Response body whose data is one object of twenty profile fields, nineteen strings and one list,
 * read and written through plain accessors. Areas appear twice, as the field string and as
 * fieldcodelist of FieldEntity pairs, and nothing here keeps the two in step. Coordinates, years
 * and ids are all text, so callers parse them before any arithmetic.
 */
package com.ixvorix.lawyer.entity.lawyer.auth;

import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 律师认证信息json
 */

public class AuthInfoJson extends BaseJson {

    /**
     * Null until setData, so chains such as getData().getLat() need a check first.
     */
    private AuthInfoData data;

    public AuthInfoData getData() {
        return data;
    }

    public void setData(AuthInfoData data) {
        this.data = data;
    }

    public static class AuthInfoData {

        private String address;
        private String adept;
        private String areaname;
        private String avatar;
        private String certificate;
        private String city;
        /**
         * Set independently of fieldcodelist; code that edits areas must update both to keep them
         * consistent.
         */
        private String field;
        /**
         * May be null or empty, so iterate only after a check; each item carries its own code and
         * value.
         */
        private List<FieldEntity> fieldcodelist;
        /**
         * Back and front values are independent, so a completeness check must test both.
         */
        private String identification_back;
        private String identification_front;
        private String institution;
        private String introduction;
        /**
         * Latitude as text; Double.parseDouble throws on null or malformed input, so parse inside
         * a check.
         */
        private String lat;
        /**
         * An id kept as a string, so comparisons use equals.
         */
        private String levelid;
        /**
         * Longitude as text; a map point needs both lat and lon parsed, so one missing value makes
         * the pair unusable.
         */
        private String lon;
        private String nickname;
        /**
         * Years as text; compared as strings, "10" sorts before "9", so parse before comparing.
         */
        private String practice_years;
        private String record;
        private String sex;
        /**
         * An unchecked string; nothing in this class limits it to known values.
         */
        private String status;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAdept() {
            return adept;
        }

        public void setAdept(String adept) {
            this.adept = adept;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        /**
         * Returned as stored, unlike the reply items in AskQuesReplyJson, whose avatar getter runs
         * StringUtilsEx.getImageUrl; any such conversion here is left to the caller.
         */
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public List<FieldEntity> getFieldcodelist() {
            return fieldcodelist;
        }

        public void setFieldcodelist(List<FieldEntity> fieldcodelist) {
            this.fieldcodelist = fieldcodelist;
        }

        public String getIdentification_back() {
            return identification_back;
        }

        public void setIdentification_back(String identification_back) {
            this.identification_back = identification_back;
        }

        public String getIdentification_front() {
            return identification_front;
        }

        public void setIdentification_front(String identification_front) {
            this.identification_front = identification_front;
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

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPractice_years() {
            return practice_years;
        }

        public void setPractice_years(String practice_years) {
            this.practice_years = practice_years;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
