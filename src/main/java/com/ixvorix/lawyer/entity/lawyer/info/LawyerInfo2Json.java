/*
 * Holds a lawyer profile response as plain nested data objects: the outer object keeps one data
 * value, which holds a LawyerInfo and a LawyerUInfo, and LawyerInfo in turn holds a case list, a
 * LawyerAuthInfo and an AuthInfoCheckInfo. Every value is kept as given by its setter and handed
 * back unchanged by its getter, except the three image getters (avatar, photo and background
 * image), which pass the stored value through StringUtilsEx.getImageUrl on each call. Nothing here
 * validates, copies or derives other values, so any field is null until its setter runs.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

/**
 * Outer wrapper: the inherited BaseJson members sit beside the single data field, and any profile
 * value is reached through getData() first, which returns null until setData is called.
 */
public class LawyerInfo2Json extends BaseJson {
    private LawyerInfoData data;

    public LawyerInfoData getData() {
        return data;
    }

    public void setData(LawyerInfoData data) {
        this.data = data;
    }

    /**
     * Pairs the two halves of the profile; lawyerInfo and uinfo are independent references, so
     * either may be null while the other is set, and each needs its own null check before chained
     * calls.
     */
    public static class LawyerInfoData {

        private LawyerInfo lawyerInfo;

        private LawyerUInfo uinfo;

        public LawyerUInfo getUinfo() {
            return uinfo;
        }

        public void setUinfo(LawyerUInfo uinfo) {
            this.uinfo = uinfo;
        }

        public LawyerInfo getLawyerInfo() {
            return lawyerInfo;
        }

        public void setLawyerInfo(LawyerInfo lawyerInfo) {
            this.lawyerInfo = lawyerInfo;
        }
    }

    /**
     * Service and listing details: prices, service time and profile text as strings, plus the case
     * list and two nested objects. Amount fields are Strings, so any sum or comparison needs the
     * caller to parse them first and to handle an empty or non-numeric value.
     */
    public static class LawyerInfo {

        private String companyMonthMoney;

        /**
         * Typed with the nested list-item class of LawyerCaseJson, so entries share that type with
         * code using LawyerCaseJson; getLawyerCase returns this same list reference, so edits made
         * through it change this object's list.
         */
        private List<LawyerCaseJson.LawyerCaseList> lawyerCase;

        /**
         * Kept apart from LawyerAuthInfo.personalProfile; the two are separate fields, setting one
         * leaves the other untouched, and a screen must choose which one it reads.
         */
        private String personalProfile;

        /**
         * personerMonthMoney and companyMonthMoney are two separate amounts; neither getter falls
         * back to the other when it is null.
         */
        private String personerMonthMoney;

        private String serviceTime;

        private String phoneServiceMoney;

        private String answerPhoneMoney;

        /**
         * Set as a whole object; getLawyerAuthInfo returns null until setLawyerAuthInfo runs, so
         * chained calls such as getLawyerAuthInfo().getPhoto() need a null check first.
         */
        private LawyerAuthInfo lawyerAuthInfo;

        /**
         * Holds checkInfo, state and checkTime as plain strings; no code here interprets state, so
         * its values are set and read exactly as given.
         */
        private AuthInfoCheckInfo authInfoCheckInfo;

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

        public AuthInfoCheckInfo getAuthInfoCheckInfo() {
            return authInfoCheckInfo;
        }

        public void setAuthInfoCheckInfo(AuthInfoCheckInfo authInfoCheckInfo) {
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

        public LawyerAuthInfo getLawyerAuthInfo() {
            return lawyerAuthInfo;
        }

        public void setLawyerAuthInfo(LawyerAuthInfo lawyerAuthInfo) {
            this.lawyerAuthInfo = lawyerAuthInfo;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }
    }

    /**
     * User-facing summary of the lawyer: contact, counts, rating, level and field data, all
     * strings except the two FieldEntity lists. Only getAvatar transforms its value; every other
     * getter returns what its setter stored.
     */
    public static class LawyerUInfo {
        private String mobile;

        private String nickname;

        private String avatar;

        private String score;

        private String acceptNu;

        private String serviceNu;

        private String textconsult;

        private String communicationMoney;

        private String field;

        private String levelid;

        private String adept;

        private String practiceYears;

        private String institution;

        private String introduction;

        /**
         * Separate from LawyerAuthInfo.address, so one profile can carry two different address
         * values and neither is copied into the other.
         */
        private String address;

        /**
         * field is a single String while fieldname is a List of FieldEntity; the class does not
         * keep them in step, so updating one leaves the other as it was.
         */
        private List<FieldEntity> fieldname;

        private String iscollect;

        private String level;

        private String educational;

        /**
         * A list here, unlike LawyerRankingData, where vipField is a String and the list is
         * vipFieldName; code moving values between the two classes must convert between those
         * types itself.
         */
        private List<FieldEntity> vipField;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Returns StringUtilsEx.getImageUrl(avatar) rather than the stored value, so getAvatar()
         * can differ from what was passed to setAvatar; the conversion runs on every call and
         * nothing is cached.
         */
        public String getAvatar() {
            return StringUtilsEx.getImageUrl(avatar);
        }

        /**
         * Stores the value unconverted; a value read from getAvatar and set back here would go
         * through getImageUrl a second time on the next read.
         */
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAcceptNu() {
            return acceptNu;
        }

        public void setAcceptNu(String acceptNu) {
            this.acceptNu = acceptNu;
        }

        public String getServiceNu() {
            return serviceNu;
        }

        public void setServiceNu(String serviceNu) {
            this.serviceNu = serviceNu;
        }

        public String getTextconsult() {
            return textconsult;
        }

        public void setTextconsult(String textconsult) {
            this.textconsult = textconsult;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getAdept() {
            return adept;
        }

        public void setAdept(String adept) {
            this.adept = adept;
        }

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<FieldEntity> getFieldname() {
            return fieldname;
        }

        public void setFieldname(List<FieldEntity> fieldname) {
            this.fieldname = fieldname;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getEducational() {
            return educational;
        }

        public void setEducational(String educational) {
            this.educational = educational;
        }

        public String getPracticeYears() {
            return practiceYears;
        }

        public void setPracticeYears(String practiceYears) {
            this.practiceYears = practiceYears;
        }

        public List<FieldEntity> getVipField() {
            return vipField;
        }

        public void setVipField(List<FieldEntity> vipField) {
            this.vipField = vipField;
        }

        public String getCommunicationMoney() {
            return communicationMoney;
        }

        public void setCommunicationMoney(String communicationMoney) {
            this.communicationMoney = communicationMoney;
        }
    }

    /**
     * Verification details: identity, location, practice data and two image values. photo and
     * backgroundImage are the only members converted on read; coordinates and years stay plain
     * strings.
     */
    public static class LawyerAuthInfo {

        private String area;

        private String address;

        private String city;

        private String especiallyGoodAt;

        private String areasOfExpertise;

        private String backgroundImage;

        /**
         * Its accessors use the same name, getLatiude and setLatiude; longitude is stored
         * separately, and neither value is parsed or range-checked here.
         */
        private String latiude;

        /**
         * lawyerYearsCheck and yearsOfPractice are separate strings; nothing here compares them or
         * derives one from the other.
         */
        private String lawyerYearsCheck;

        private String longitude;

        private String personalProfile;

        private String photo;

        private String practiceCertificate;

        private String practiceOrganization;

        private String province;

        private String realname;

        private String sex;

        private String yearsOfPractice;


        /**
         * Converted through StringUtilsEx.getImageUrl on each read, like getBackgroundImage below,
         * while the stored photo stays as it was set.
         */
        public String getPhoto() {
            return StringUtilsEx.getImageUrl(photo);
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getBackgroundImage() {
            return StringUtilsEx.getImageUrl(backgroundImage);
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPracticeOrganization() {
            return practiceOrganization;
        }

        public void setPracticeOrganization(String practiceOrganization) {
            this.practiceOrganization = practiceOrganization;
        }

        public String getAreasOfExpertise() {
            return areasOfExpertise;
        }

        public void setAreasOfExpertise(String areasOfExpertise) {
            this.areasOfExpertise = areasOfExpertise;
        }

        public String getEspeciallyGoodAt() {
            return especiallyGoodAt;
        }

        public void setEspeciallyGoodAt(String especiallyGoodAt) {
            this.especiallyGoodAt = especiallyGoodAt;
        }

        public String getYearsOfPractice() {
            return yearsOfPractice;
        }

        public void setYearsOfPractice(String yearsOfPractice) {
            this.yearsOfPractice = yearsOfPractice;
        }

        public String getPersonalProfile() {
            return personalProfile;
        }

        public void setPersonalProfile(String personalProfile) {
            this.personalProfile = personalProfile;
        }

        public String getPracticeCertificate() {
            return practiceCertificate;
        }

        public void setPracticeCertificate(String practiceCertificate) {
            this.practiceCertificate = practiceCertificate;
        }

        public String getLawyerYearsCheck() {
            return lawyerYearsCheck;
        }

        public void setLawyerYearsCheck(String lawyerYearsCheck) {
            this.lawyerYearsCheck = lawyerYearsCheck;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatiude() {
            return latiude;
        }

        public void setLatiude(String latiude) {
            this.latiude = latiude;
        }
    }

    /**
     * Three strings set and read as given; the setters come before the getters here, but each pair
     * works on its own field, so call order does not matter.
     */
    public static class AuthInfoCheckInfo {
        private String checkInfo;
        private String state;
        private String checkTime;

        public void setCheckInfo(String checkInfo) {
            this.checkInfo = checkInfo;
        }

        public String getCheckInfo() {
            return checkInfo;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getCheckTime() {
            return checkTime;
        }

    }
}
