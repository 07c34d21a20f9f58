/*
 * Models a response whose data is a list of CooperationEnlistData entries, each with ids, a money
 * amount, nickname, practice years, avatar and institution strings. Accessors are plain field
 * access except getAvatar, which passes the stored value through StringUtilsEx.getImageUrl. Here
 * data is a List rather than a single object, and it stays null until setData runs.
 */
package com.ixvorix.lawyer.entity.lawyer.cooperation;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class CooperationEnlistJson extends BaseJson {

    /**
     * Stored and returned as the same reference, with no copy; it may be null if never set.
     */
    private List<CooperationEnlistData> data;

    public List<CooperationEnlistData> getData() {
        return data;
    }

    public void setData(List<CooperationEnlistData> data) {
        this.data = data;
    }

    public static class CooperationEnlistData {
        private String id;
        private String lawyerid;
        private String offerid;
        private String money;
        private String nickname;
        private String practice_years;
        private String avatar;
        private String institution;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLawyerid() {
            return lawyerid;
        }

        public void setLawyerid(String lawyerid) {
            this.lawyerid = lawyerid;
        }

        public String getOfferid() {
            return offerid;
        }

        public void setOfferid(String offerid) {
            this.offerid = offerid;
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

        /**
         * Reads go through StringUtilsEx.getImageUrl while setAvatar stores the raw value, so
         * getAvatar() can differ from what was set, and passing its result back to setAvatar feeds
         * the converted value in again.
         */
        public String getAvatar() {
            return StringUtilsEx.getImageUrl(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }
    }
}
