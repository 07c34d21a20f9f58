/*
 * Nested data holder: the outer object carries one ChatSwitchData, which may carry a
 * PayMonthService, which may in turn carry a ServiceInfoResult. Each class only stores values
 * through plain getters and setters, with no defaults or checks, so any field never set stays
 * null. Every value is a String, including the codes type and isInService, so branching must
 * compare text, for example "1".equals(data.getType()), not numbers. The inline notes on which
 * fields apply to which code are not enforced anywhere in these classes.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

/**
 * 是否可发消息
 */
public class ChatSwitchJson extends BaseJson {

    /**
     * Null until setData runs, so callers must check it before reaching into the nested
     * ChatSwitchData.
     */
    private ChatSwitchData data;

    public ChatSwitchData getData() {
        return data;
    }

    public void setData(ChatSwitchData data) {
        this.data = data;
    }


    /**
     * Static nested class, so it can be created without an outer ChatSwitchJson; the code in type
     * decides which of the remaining fields a reader should use.
     */
    public static class ChatSwitchData {
        private String type; //1 用户  2 律师
        private String lawyerId; //type=1时才有意义
        private String userId; //type=1时才有意义
        private PayMonthService payMonthService;//type=1时才有意义
        private String userStatus; //type=2时才有意义

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(String lawyerId) {
            this.lawyerId = lawyerId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public PayMonthService getPayMonthService() {
            return payMonthService;
        }

        public void setPayMonthService(PayMonthService payMonthService) {
            this.payMonthService = payMonthService;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }
    }

    /**
     * The code in isInService picks which of the fields below apply; since nothing here clears or
     * checks the others, a reader must branch on isInService first rather than testing the other
     * fields for null.
     */
    public static class PayMonthService{
        /**
         * Kept as text such as "0" or "1", so compare it with equals; comparing with == checks
         * object identity and can fail for equal strings.
         */
        private String isInService; //0无  1有
        private String remainingTime; //isInService=1才有意义
        private String lawyerLevelId; //isInService=0才有意义
        private String lawyerAvatar; //isInService=0才有意义
        private String lawyerNickname; //isInService=0才有意义
        private String lawyerRealname; //isInService=0才有意义， 包月服务
        private ServiceInfoResult serviceInfoResult; //isInService=0才有意义，非包月服务

        public String getLawyerAvatar() {
            return lawyerAvatar;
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

        public String getLawyerNickname() {
            return lawyerNickname;
        }

        public void setLawyerNickname(String lawyerNickname) {
            this.lawyerNickname = lawyerNickname;
        }

        public String getLawyerLevelId() {
            return lawyerLevelId;
        }

        public void setLawyerLevelId(String lawyerLevelId) {
            this.lawyerLevelId = lawyerLevelId;
        }

        public ServiceInfoResult getServiceInfoResult() {
            return serviceInfoResult;
        }

        public void setServiceInfoResult(ServiceInfoResult serviceInfoResult) {
            this.serviceInfoResult = serviceInfoResult;
        }

        public String getIsInService() {
            return isInService;
        }

        public void setIsInService(String isInService) {
            this.isInService = isInService;
        }

        public String getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(String remainingTime) {
            this.remainingTime = remainingTime;
        }
    }

    /**
     * Field names here are lower case or snake_case, unlike those in PayMonthService, and each
     * accessor name copies its field exactly, so renaming a field without its getter and setter
     * changes the accessor names.
     */
    public static class ServiceInfoResult{
        private String monthUserService;
        private String monthCompanyService;
        /**
         * Separate from PayMonthService.remainingTime; nothing here copies one value into the
         * other.
         */
        private String remaining_time;
        private String levelid;
        private String username;
        private String nickname;
        private String avatar;
        private String realname;

        public String getMonthUserService() {
            return monthUserService;
        }

        public void setMonthUserService(String monthUserService) {
            this.monthUserService = monthUserService;
        }

        public String getMonthCompanyService() {
            return monthCompanyService;
        }

        public void setMonthCompanyService(String monthCompanyService) {
            this.monthCompanyService = monthCompanyService;
        }

        public String getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(String remaining_time) {
            this.remaining_time = remaining_time;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

}
