/*
 * Response body whose data is one object of eighteen string fields read and written through plain
 * accessors. Every value, including money, target_amount and expected_referral_fee, stays text, so
 * arithmetic or comparison needs parsing by the caller. Fields such as state and isoneself are
 * unchecked; this class fixes no set of values for them.
 */
package com.ixvorix.lawyer.entity.lawyer.cooperation;

import com.melrovel.library.entity.BaseJson;

/**
 * 合作详情json
 */

public class CooperationInfoJson extends BaseJson {

    /**
     * Null until setData, so chains such as getData().getMoney() need a check first.
     */
    private CooperationInfoData data;

    public CooperationInfoData getData() {
        return data;
    }

    public void setData(CooperationInfoData data) {
        this.data = data;
    }

    public static class CooperationInfoData {

        private String areaname;
        private String available_data;
        private String avatar;
        private String city;
        /**
         * Set independently of city; changing one leaves the other as it was.
         */
        private String cityname;
        /**
         * A string, so tests against a known type use equals with the literal first, which also
         * copes with null.
         */
        private String consult_type;
        private String createtime;
        private String description;
        /**
         * money, target_amount and this fee are separate strings; nothing here derives one from
         * another.
         */
        private String expected_referral_fee;
        /**
         * Tested as a string, so write the literal first in equals to avoid a NullPointerException
         * when it is missing.
         */
        private String isoneself;
        private String money;
        private String nickname;
        /**
         * Shares its name with the offerid of AskQuesReplyJson reply items; both are strings, so
         * matching uses equals.
         */
        private String offerid;
        /**
         * Time values stay in whatever format arrives; ordering two of them as text is correct
         * only if both use one fixed-width format.
         */
        private String overtime;
        private String problem_types;
        /**
         * Province, city and area names are separate; joining them with + prints the text null for
         * a missing part, so skip nulls when building a label.
         */
        private String provincename;
        /**
         * An unchecked string; nothing here limits it to known values.
         */
        private String state;
        private String target_amount;

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getAvailable_data() {
            return available_data;
        }

        public void setAvailable_data(String available_data) {
            this.available_data = available_data;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getConsult_type() {
            return consult_type;
        }

        public void setConsult_type(String consult_type) {
            this.consult_type = consult_type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getExpected_referral_fee() {
            return expected_referral_fee;
        }

        public void setExpected_referral_fee(String expected_referral_fee) {
            this.expected_referral_fee = expected_referral_fee;
        }

        public String getIsoneself() {
            return isoneself;
        }

        public void setIsoneself(String isoneself) {
            this.isoneself = isoneself;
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

        public String getOfferid() {
            return offerid;
        }

        public void setOfferid(String offerid) {
            this.offerid = offerid;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }

        public String getProblem_types() {
            return problem_types;
        }

        public void setProblem_types(String problem_types) {
            this.problem_types = problem_types;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTarget_amount() {
            return target_amount;
        }

        public void setTarget_amount(String target_amount) {
            this.target_amount = target_amount;
        }
    }
}
