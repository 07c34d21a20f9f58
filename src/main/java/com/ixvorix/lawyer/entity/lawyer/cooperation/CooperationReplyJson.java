/*
 * Holds the parsed detail of a reply to a cooperation request. It extends BaseJson and carries one
 * nested data object with the replier's profile, field list, amount and state. Every value except
 * the field list is kept as a String, so callers parse numbers themselves.
 */
package com.ixvorix.lawyer.entity.lawyer.cooperation;

import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 合作响应详情json
 */

public class CooperationReplyJson extends BaseJson {

    /**
     * Stays null until setData runs, so callers reading getData must handle a missing payload.
     */
    private CooperationReplyData data;

    public CooperationReplyData getData() {
        return data;
    }

    public void setData(CooperationReplyData data) {
        this.data = data;
    }

    /**
     * Plain holder for the reply's profile; getters return exactly what the setters stored, with
     * no copying or conversion.
     */
    public static class CooperationReplyData {

        private String avatar;
        /**
         * The same list reference passed to setField is returned here, so changes made to that
         * list show through this object.
         */
        private List<FieldEntity> field;
        private String institution;
        private String mobile;
        /**
         * Amount kept as text; no numeric form of it is held here.
         */
        private String money;
        private String nickname;
        private String practice_years;
        private String state;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public List<FieldEntity> getField() {
            return field;
        }

        public void setField(List<FieldEntity> field) {
            this.field = field;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
