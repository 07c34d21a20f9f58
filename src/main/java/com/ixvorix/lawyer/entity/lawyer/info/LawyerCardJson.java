/*
 * Models a response whose data, LawyerCardData, holds one lawyer's card: id, avatar, name, work
 * address, levelid, license number, practice organization, years of practice, a case list and a
 * profile. Every getter returns its field as stored except getLawyerAvatar, which runs the value
 * through StringUtilsEx.getImageUrl. Values arrive only through setters, and nothing validates or
 * links the fields.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class LawyerCardJson extends BaseJson {
    /**
     * Null until setData is called.
     */
    private LawyerCardData data;

    public LawyerCardData getData() {
        return data;
    }

    public void setData(LawyerCardData data) {
        this.data = data;
    }

    /**
     * Same simple name as LawyerCardInfoJson.LawyerCardData in this package, but an unrelated type
     * with different fields, so code must qualify which one it means.
     */
    public static class LawyerCardData {
        private String lawyerId;
        /**
         * 头像
         */
        private String lawyerAvatar;
        /**
         * 姓名
         */
        private String lawyerRealname;
        /**
         * 工作地址
         */
        private String lawyerWorkAddress;
        /**
         * Stored as a string, so level comparisons are text comparisons unless the caller parses
         * it.
         */
        private String levelid;
        /**
         * 律师执照号
         */
        private String licenseNo;
        /**
         * 执业机构
         */
        private String practiceOrganization;
        /**
         * 执业年限
         */
        private String yearsOfPractice;
        /**
         * 经典案例
         */
        private List<LawyerCaseJson.LawyerCaseList> lawyerCase;
        /**
         * 个人简介
         */
        private String personalProfile;

        public String getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(String lawyerId) {
            this.lawyerId = lawyerId;
        }

        /**
         * Converts on read, not on write: setLawyerAvatar keeps the raw value and each call here
         * returns StringUtilsEx.getImageUrl of it, so copying getLawyerAvatar() into another
         * card's setter stores the converted value.
         */
        public String getLawyerAvatar() {
            return StringUtilsEx.getImageUrl(lawyerAvatar);
        }

        public void setLawyerAvatar(String lawyerAvatar) {
            this.lawyerAvatar = lawyerAvatar;
        }

        public String getLawyerRealname() {
            return lawyerRealname;
        }

        public void setLawyerRealname(String lawyerRealname) {
            this.lawyerRealname = lawyerRealname;
        }

        public String getLawyerWorkAddress() {
            return lawyerWorkAddress;
        }

        public void setLawyerWorkAddress(String lawyerWorkAddress) {
            this.lawyerWorkAddress = lawyerWorkAddress;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getPersonalProfile() {
            return personalProfile;
        }

        public void setPersonalProfile(String personalProfile) {
            this.personalProfile = personalProfile;
        }

        public String getPracticeOrganization() {
            return practiceOrganization;
        }

        public void setPracticeOrganization(String practiceOrganization) {
            this.practiceOrganization = practiceOrganization;
        }

        public String getYearsOfPractice() {
            return yearsOfPractice;
        }

        public void setYearsOfPractice(String yearsOfPractice) {
            this.yearsOfPractice = yearsOfPractice;
        }

        /**
         * Returns the stored list reference itself, or null if setLawyerCase was never called.
         */
        public List<LawyerCaseJson.LawyerCaseList> getLawyerCase() {
            return lawyerCase;
        }

        public void setLawyerCase(List<LawyerCaseJson.LawyerCaseList> lawyerCase) {
            this.lawyerCase = lawyerCase;
        }
    }
}
