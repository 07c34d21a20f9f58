/*
 * Holds a parsed lawyer list response with the same shape as the gold lawyer list: the BaseJson
 * envelope, one data object, and a uinfo list of entries. Each entry describes a lawyer's profile,
 * level, score, accepted count, online state, text and FieldEntity list, with every scalar held as
 * a String. Reading an entry takes getData then getUinfo, and both can return null.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 律师列表json
 */

public class LawyerJson extends BaseJson {

    /**
     * Stays null until setData; all nested reads go through this reference.
     */
    private LawyerData data;

    public LawyerData getData() {
        return data;
    }

    public void setData(LawyerData data) {
        this.data = data;
    }

    /**
     * Adds one nesting level between data and the entry list.
     */
    public static class LawyerData {

        /**
         * Stored and returned by reference, so callers share the same list object.
         */
        private List<LawyerList> uinfo;

        public List<LawyerList> getUinfo() {
            return uinfo;
        }

        public void setUinfo(List<LawyerList> uinfo) {
            this.uinfo = uinfo;
        }
    }

    /**
     * One lawyer entry; unlike the gold lawyer entry it adds online state and advText, and it
     * lacks comment count and service time.
     */
    public static class LawyerList {

        private String accept_nu;
        private String advText;
        private String avatar;
        /**
         * FieldEntity list returned as the same reference that was given to setField.
         */
        private List<FieldEntity> field;
        private String id;
        private String institution;
        /**
         * Online state as a string; test it by string comparison, not as a boolean.
         */
        private String isOnline;
        private String level;
        private String levelid;
        private String nickname;
        private String practice_years;
        /**
         * Score kept as text, so ranking by score needs parsing first.
         */
        private String score;

        public String getAccept_nu() {
            return accept_nu;
        }

        public void setAccept_nu(String accept_nu) {
            this.accept_nu = accept_nu;
        }

        public String getAdvText() {
            return advText;
        }

        public void setAdvText(String advText) {
            this.advText = advText;
        }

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
