/*
 * Holds a parsed lawyer level response: the BaseJson envelope wraps one data object with the
 * lawyer's level, point counts, money, expiry time and a list of speed-up packages. Point values
 * arrive as separate Strings for currentPoint, currentLevelPoint, nextLevelPoint and todayPoint,
 * and nothing here relates them. Any progress figure must be computed by callers after parsing.
 */
package com.ixvorix.lawyer.entity.lawyer.vip;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 律师V等级信息json
 */

public class LawyerLevelInfoJson extends BaseJson {

    /**
     * Stays null until setData, so check it before reading any level field.
     */
    private LawyerLevelInfoData data;

    public LawyerLevelInfoData getData() {
        return data;
    }

    public void setData(LawyerLevelInfoData data) {
        this.data = data;
    }

    /**
     * Plain holder; getters return what setters stored, and no value is parsed or checked against
     * another.
     */
    public static class LawyerLevelInfoData {

        /**
         * Expiry time as raw text, in whatever format the source sent.
         */
        private String authSignExpireTime;
        private String avatar;
        /**
         * Kept as text alongside currentPoint and nextLevelPoint, so any comparison between them
         * needs parsing first, since string order differs from numeric order: "90" sorts after
         * "100".
         */
        private String currentLevelPoint;
        private String currentPoint;
        private String level;
        private String money;
        private String nextLevelPoint;
        private String nickname;
        /**
         * Package list stored and returned by reference, null when unset.
         */
        private List<LawyerLevelSpeedUpPackage> speedUpSetting;
        private String todayPoint;

        public String getAuthSignExpireTime() {
            return authSignExpireTime;
        }

        public void setAuthSignExpireTime(String authSignExpireTime) {
            this.authSignExpireTime = authSignExpireTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCurrentLevelPoint() {
            return currentLevelPoint;
        }

        public void setCurrentLevelPoint(String currentLevelPoint) {
            this.currentLevelPoint = currentLevelPoint;
        }

        public String getCurrentPoint() {
            return currentPoint;
        }

        public void setCurrentPoint(String currentPoint) {
            this.currentPoint = currentPoint;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNextLevelPoint() {
            return nextLevelPoint;
        }

        public void setNextLevelPoint(String nextLevelPoint) {
            this.nextLevelPoint = nextLevelPoint;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<LawyerLevelSpeedUpPackage> getSpeedUpSetting() {
            return speedUpSetting;
        }

        public void setSpeedUpSetting(List<LawyerLevelSpeedUpPackage> speedUpSetting) {
            this.speedUpSetting = speedUpSetting;
        }

        public String getTodayPoint() {
            return todayPoint;
        }

        public void setTodayPoint(String todayPoint) {
            this.todayPoint = todayPoint;
        }
    }

    /**
     * One speed-up package entry holding id, point and price as Strings, declared beside the data
     * class.
     */
    public static class LawyerLevelSpeedUpPackage {

        private String id;
        private String point;
        /**
         * Price as text; parse it before arithmetic or display formatting.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
