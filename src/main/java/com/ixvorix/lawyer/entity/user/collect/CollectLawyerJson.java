/*
 * Plain bean for the collected-lawyer list reply: the BaseJson envelope holds a data object, and
 * that object's list holds one entry per collected lawyer with every field kept as a String.
 * Getters and setters in the JavaBean style let a getter-based JSON mapper fill and read it.
 */
package com.ixvorix.lawyer.entity.user.collect;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 收藏律师列表json
 */

public class CollectLawyerJson extends BaseJson {

    /**
     * Stays null until set. The favourites test chains getData().getList() directly, so a reply
     * without a data object fails there with a NullPointerException.
     */
    private CollectLawyerData data;

    public CollectLawyerData getData() {
        return data;
    }

    public void setData(CollectLawyerData data) {
        this.data = data;
    }

    public static class CollectLawyerData {

        /**
         * The favourites test expects an empty list here, not null, once the user has no collected
         * lawyers left.
         */
        private List<CollectLawyerList> list;

        public List<CollectLawyerList> getList() {
            return list;
        }

        public void setList(List<CollectLawyerList> list) {
            this.list = list;
        }
    }

    /**
     * One collected lawyer; level and levelid are separate strings and are never cross-checked in
     * this class.
     */
    public static class CollectLawyerList {

        private String address;
        private String avatar;
        private String id;
        private String institution;
        private String level;
        private String levelid;
        private String nickname;
        /**
         * The underscore is kept in both the field and the accessor names, so a getter-based
         * mapper sees the property as practice_years.
         */
        private String practice_years;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
    }
}
