/*
 * Models a response whose data, LawyerCardData, combines a personal profile, a case list reusing
 * LawyerCaseJson.LawyerCaseList, four money strings and a LawyerCardAuthData with checkInfo, state
 * and checkTime. LawyerCardAuthData is a sibling static class rather than one nested in
 * LawyerCardData, so it can be built on its own. All accessors are direct field access with no
 * conversion, so unset fields read as null.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;

import java.util.List;

public class LawyerCardInfoJson extends BaseJson {

    private LawyerCardData data;

    public LawyerCardData getData() {
        return data;
    }

    public void setData(LawyerCardData data) {
        this.data = data;
    }

    /**
     * Shares its simple name with the LawyerCardData nested in LawyerCardJson in this same
     * package, so imports and references must name the outer class to pick the right one.
     */
    public static class LawyerCardData {
        private String personalProfile;
        /**
         * Uses the case item type from LawyerCaseJson, the same type LawyerCardJson and
         * LawyerDetail use for their lawyerCase lists.
         */
        private List<LawyerCaseJson.LawyerCaseList> lawyerCase;
        private LawyerCardAuthData authInfoCheckInfo;
        /**
         * The four money fields are independent strings; none is computed from another here.
         */
        private String personerMonthMoney;
        private String companyMonthMoney;
        private String phoneServiceMoney;
        private String answerPhoneMoney;

        public String getPersonalProfile() {
            return personalProfile;
        }

        public void setPersonalProfile(String personalProfile) {
            this.personalProfile = personalProfile;
        }

        public List<LawyerCaseJson.LawyerCaseList> getLawyerCase() {
            return lawyerCase;
        }

        public void setLawyerCase(List<LawyerCaseJson.LawyerCaseList> lawyerCase) {
            this.lawyerCase = lawyerCase;
        }

        public LawyerCardAuthData getAuthInfoCheckInfo() {
            return authInfoCheckInfo;
        }

        public void setAuthInfoCheckInfo(LawyerCardAuthData authInfoCheckInfo) {
            this.authInfoCheckInfo = authInfoCheckInfo;
        }

        public String getPersonerMonthMoney() {
            return personerMonthMoney;
        }

        public void setPersonerMonthMoney(String personerMonthMoney) {
            this.personerMonthMoney = personerMonthMoney;
        }

        public String getCompanyMonthMoney() {
            return companyMonthMoney;
        }

        public void setCompanyMonthMoney(String companyMonthMoney) {
            this.companyMonthMoney = companyMonthMoney;
        }

        public String getPhoneServiceMoney() {
            return phoneServiceMoney;
        }

        public void setPhoneServiceMoney(String phoneServiceMoney) {
            this.phoneServiceMoney = phoneServiceMoney;
        }

        public String getAnswerPhoneMoney() {
            return answerPhoneMoney;
        }

        public void setAnswerPhoneMoney(String answerPhoneMoney) {
            this.answerPhoneMoney = answerPhoneMoney;
        }
    }

    /**
     * Holds check information; state and checkTime are plain strings with no parsing, so any date
     * or state format passes through exactly as set.
     */
    public static class LawyerCardAuthData {
        private String checkInfo;
        private String state;
        private String checkTime;

        public String getCheckInfo() {
            return checkInfo;
        }

        public void setCheckInfo(String checkInfo) {
            this.checkInfo = checkInfo;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }
    }
}
