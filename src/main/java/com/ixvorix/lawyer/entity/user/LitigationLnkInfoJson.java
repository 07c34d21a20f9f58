/*
 * Carries one response whose data object holds stored case details as plain strings: case location
 * and type, estimated price, client and contact details, the location wanted for the lawyer, a
 * face-to-face flag and an order id.
 */
package com.ixvorix.lawyer.entity.user;

import com.melrovel.library.entity.BaseJson;

/**
 * 诉讼对接暂存信息json
 */

public class LitigationLnkInfoJson extends BaseJson {

    /**
     * Null until it is set or filled by parsing; getData returns it as it is.
     */
    private LitigationLnkInfoData data;

    public LitigationLnkInfoData getData() {
        return data;
    }

    public void setData(LitigationLnkInfoData data) {
        this.data = data;
    }

    /**
     * Static nested, so bean-based parsing can create it directly; it has only plain getters and
     * setters, so any check on the values is left to the caller.
     */
    public static class LitigationLnkInfoData {

        /**
         * Held as a single string; no splitting or validation happens in this class.
         */
        private String aboutDataFile;
        private String appeal;
        /**
         * The case location is split into province, city and area, each set separately, so a
         * partial location can be stored.
         */
        private String caseArea;
        private String caseCity;
        private String caseCondition;
        /**
         * A string, not a number; converting it for arithmetic is left to the reader and fails on
         * empty text.
         */
        private String caseEstimatePrice;
        private String caseProvince;
        /**
         * The id and the display name are stored side by side and nothing here keeps them in step,
         * so setting one leaves the other unchanged.
         */
        private String caseTypeId;
        private String caseTypeName;
        private String clientName;
        private String clientSex;
        private String contactPhone;
        /**
         * A string rather than a boolean, so callers compare text values; this class does not fix
         * which values it accepts.
         */
        private String isFaceToFace;
        /**
         * The lawyer location mirrors the case location's three-part split but is set
         * independently of it.
         */
        private String lawyerRequireArea;
        private String lawyerRequireCity;
        private String lawyerRequireProvince;
        /**
         * Spelled orderId in camel case, unlike the orderid key in the list entities, so each
         * class matches its own response key.
         */
        private String orderId;

        public String getAboutDataFile() {
            return aboutDataFile;
        }

        public void setAboutDataFile(String aboutDataFile) {
            this.aboutDataFile = aboutDataFile;
        }

        public String getAppeal() {
            return appeal;
        }

        public void setAppeal(String appeal) {
            this.appeal = appeal;
        }

        public String getCaseArea() {
            return caseArea;
        }

        public void setCaseArea(String caseArea) {
            this.caseArea = caseArea;
        }

        public String getCaseCity() {
            return caseCity;
        }

        public void setCaseCity(String caseCity) {
            this.caseCity = caseCity;
        }

        public String getCaseCondition() {
            return caseCondition;
        }

        public void setCaseCondition(String caseCondition) {
            this.caseCondition = caseCondition;
        }

        public String getCaseEstimatePrice() {
            return caseEstimatePrice;
        }

        public void setCaseEstimatePrice(String caseEstimatePrice) {
            this.caseEstimatePrice = caseEstimatePrice;
        }

        public String getCaseProvince() {
            return caseProvince;
        }

        public void setCaseProvince(String caseProvince) {
            this.caseProvince = caseProvince;
        }

        public String getCaseTypeId() {
            return caseTypeId;
        }

        public void setCaseTypeId(String caseTypeId) {
            this.caseTypeId = caseTypeId;
        }

        public String getCaseTypeName() {
            return caseTypeName;
        }

        public void setCaseTypeName(String caseTypeName) {
            this.caseTypeName = caseTypeName;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientSex() {
            return clientSex;
        }

        public void setClientSex(String clientSex) {
            this.clientSex = clientSex;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getIsFaceToFace() {
            return isFaceToFace;
        }

        public void setIsFaceToFace(String isFaceToFace) {
            this.isFaceToFace = isFaceToFace;
        }

        public String getLawyerRequireArea() {
            return lawyerRequireArea;
        }

        public void setLawyerRequireArea(String lawyerRequireArea) {
            this.lawyerRequireArea = lawyerRequireArea;
        }

        public String getLawyerRequireCity() {
            return lawyerRequireCity;
        }

        public void setLawyerRequireCity(String lawyerRequireCity) {
            this.lawyerRequireCity = lawyerRequireCity;
        }

        public String getLawyerRequireProvince() {
            return lawyerRequireProvince;
        }

        public void setLawyerRequireProvince(String lawyerRequireProvince) {
            this.lawyerRequireProvince = lawyerRequireProvince;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
