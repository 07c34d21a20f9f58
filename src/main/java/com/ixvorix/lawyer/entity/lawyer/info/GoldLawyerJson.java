/*
 * Holds a parsed gold lawyer list response: the BaseJson envelope wraps one data object whose
 * uinfo list carries the lawyer entries. Reaching an entry takes two steps, getData then getUinfo,
 * and either step can yield null when the value was never set. Each entry holds a lawyer's
 * profile, level, score, counts, service time and a list of FieldEntity items, with every scalar
 * kept as a String.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 金牌律师列表json
 */

public class GoldLawyerJson extends BaseJson {

    /**
     * Stays null until setData runs, so getData().getUinfo() needs a null check first.
     */
    private GoldLawyerData data;

    public GoldLawyerData getData() {
        return data;
    }

    public void setData(GoldLawyerData data) {
        this.data = data;
    }

    /**
     * Adds one level of nesting between data and the entries; its only content is the entry list.
     */
    public static class GoldLawyerData {

        /**
         * Stored and returned by reference, with no copy, so edits to the list change this object.
         */
        private List<GoldLawyerList> uinfo;

        public List<GoldLawyerList> getUinfo() {
            return uinfo;
        }

        public void setUinfo(List<GoldLawyerList> uinfo) {
            this.uinfo = uinfo;
        }
    }

    /**
     * One gold lawyer entry, declared beside the wrapper rather than inside it; getters return
     * what setters stored, null when unset.
     */
    public static class GoldLawyerList {

        private String accept_nu;
        private String avatar;
        /**
         * Count kept as text, so numeric sorting or arithmetic needs parsing first.
         */
        private String commentCount;
        /**
         * Named fieldArray here, while the entries in LawyerJson keep the same element type under
         * field.
         */
        private List<FieldEntity> fieldArray;
        private String id;
        private String institution;
        private String level;
        private String levelid;
        private String nickname;
        private String practice_years;
        private String score;
        private String serviceTime;

        public String getAccept_nu() {
            return accept_nu;
        }

        public void setAccept_nu(String accept_nu) {
            this.accept_nu = accept_nu;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public List<FieldEntity> getFieldArray() {
            return fieldArray;
        }

        public void setFieldArray(List<FieldEntity> fieldArray) {
            this.fieldArray = fieldArray;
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

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }
    }
}
