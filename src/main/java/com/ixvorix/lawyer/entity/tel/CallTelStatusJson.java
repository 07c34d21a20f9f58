/*
 * Wraps a call-status response whose data describes a phone call: status, package and
 * temporary-package values, order id, two phone numbers, an avatar, time fields and a cancel flag.
 * The inner data class is Serializable but the wrapper is not, so only the inner object can be
 * serialized on its own. Every value except the boolean isCancel is a string, and only the avatar
 * getter transforms its value.
 */
package com.ixvorix.lawyer.entity.tel;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.io.Serializable;

/**
 * 拨打状态json
 */

public class CallTelStatusJson extends BaseJson {


    private CallTelStatusData data;

    public CallTelStatusData getData() {
        return data;
    }

    public void setData(CallTelStatusData data) {
        this.data = data;
    }

    /**
     * Every field is a String or a boolean, so Java serialization needs no extra handling. No
     * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
     * removing fields changes it.
     */
    public static class CallTelStatusData implements Serializable {

        private String status;
        private String setMeal;
        /**
         * Defaults to false when not set.
         */
        private boolean isCancel;
        private String tempPkgTime;
        private String tempPkgMoney;
        private String orderid;                //订单id
        private String myTel;                  //我的电话
        private String laywerAvatar;           //律师头像
        /**
         * callPoorTime and setMealEndTime each have a New twin; the class stores all four
         * independently and does no conversion between them.
         */
        private String callPoorTime;
        private String callPoorTimeNew;
        private String setMealEndTime;
        private String setMealEndTimeNew;
        private String telnum;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getSetMeal() {
            return setMeal;
        }

        public void setSetMeal(String setMeal) {
            this.setMeal = setMeal;
        }

        public String getMyTel() {
            return myTel;
        }

        public void setMyTel(String myTel) {
            this.myTel = myTel;
        }

        public String getTelnum() {
            return telnum;
        }

        public void setTelnum(String telnum) {
            this.telnum = telnum;
        }

        /**
         * Runs the stored value through StringUtilsEx.getImageUrl on each call, so the result may
         * differ from what was set.
         */
        public String getLaywerAvatar() {
            return StringUtilsEx.getImageUrl(laywerAvatar);
        }

        public void setLaywerAvatar(String laywerAvatar) {
            this.laywerAvatar = laywerAvatar;
        }

        public String getCallPoorTime() {
            return callPoorTime;
        }

        public void setCallPoorTime(String callPoorTime) {
            this.callPoorTime = callPoorTime;
        }

        public String getCallPoorTimeNew() {
            return callPoorTimeNew;
        }

        public void setCallPoorTimeNew(String callPoorTimeNew) {
            this.callPoorTimeNew = callPoorTimeNew;
        }

        public String getSetMealEndTime() {
            return setMealEndTime;
        }

        public void setSetMealEndTime(String setMealEndTime) {
            this.setMealEndTime = setMealEndTime;
        }

        public String getSetMealEndTimeNew() {
            return setMealEndTimeNew;
        }

        public void setSetMealEndTimeNew(String setMealEndTimeNew) {
            this.setMealEndTimeNew = setMealEndTimeNew;
        }

        /**
         * Under JavaBeans naming, isCancel and setCancel describe a property called cancel, not
         * isCancel; renaming these accessors changes that property name.
         */
        public boolean isCancel() {
            return isCancel;
        }

        public void setCancel(boolean cancel) {
            isCancel = cancel;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTempPkgMoney() {
            return tempPkgMoney;
        }

        public void setTempPkgMoney(String tempPkgMoney) {
            this.tempPkgMoney = tempPkgMoney;
        }

        public String getTempPkgTime() {
            return tempPkgTime;
        }

        public void setTempPkgTime(String tempPkgTime) {
            this.tempPkgTime = tempPkgTime;
        }
    }
}
