/*
 * Models a response whose data holds vip_field, adept, text_service, status, lowest_money and
 * levelid strings plus two FieldEntity lists. Each getter returns its field directly and each
 * setter overwrites it, so absent values are null and lists are shared by reference rather than
 * copied.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;

import java.util.List;

public class GoldAuthInfoJson extends BaseJson {
    private GoldAuthInfoData data;

    public GoldAuthInfoData getData() {
        return data;
    }

    public void setData(GoldAuthInfoData data) {
        this.data = data;
    }

    public static class GoldAuthInfoData {

        /**
         * vip_field is a single string while vip_fieldcodelist holds FieldEntity items; no code
         * here keeps the two in step.
         */
        private String vip_field;
        private String adept;
        private String text_service;
        /**
         * status and levelid are text, so any check against a number must parse them or compare
         * strings.
         */
        private String status;
        /**
         * Kept as a string; no minimum or numeric check applies when it is set.
         */
        private String lowest_money;
        private String levelid;
        /**
         * vip_requirement and vip_fieldcodelist are separate lists of the same element type;
         * either may be null if never set.
         */
        private List<FieldEntity> vip_requirement;
        private List<FieldEntity> vip_fieldcodelist;

        public String getVip_field() {
            return vip_field;
        }

        public void setVip_field(String vip_field) {
            this.vip_field = vip_field;
        }

        public String getAdept() {
            return adept;
        }

        public void setAdept(String adept) {
            this.adept = adept;
        }

        public String getText_service() {
            return text_service;
        }

        public void setText_service(String text_service) {
            this.text_service = text_service;
        }

        public List<FieldEntity> getVip_requirement() {
            return vip_requirement;
        }

        public void setVip_requirement(List<FieldEntity> vip_requirement) {
            this.vip_requirement = vip_requirement;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<FieldEntity> getVip_fieldcodelist() {
            return vip_fieldcodelist;
        }

        public void setVip_fieldcodelist(List<FieldEntity> vip_fieldcodelist) {
            this.vip_fieldcodelist = vip_fieldcodelist;
        }

        public String getLowest_money() {
            return lowest_money;
        }

        public void setLowest_money(String lowest_money) {
            this.lowest_money = lowest_money;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }
    }
}
