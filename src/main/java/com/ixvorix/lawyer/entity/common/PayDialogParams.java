/*
 * Prices and display flags gathered into one Serializable object; every setter returns this so
 * settings chain, e.g. new PayDialogParams().setMoney("100").setShowWalletPay(false) leaves
 * urgentMoney null and both VIP flags false.
 */
package com.ixvorix.lawyer.entity.common;

import java.io.Serializable;

public class PayDialogParams implements Serializable{

    private String money; //原始价
    private String urgentMoney; //原始价（加急后的）
    /**
     * Starts true, so the wallet option is on unless a caller sets it to false.
     */
    private boolean showWalletPay = true; //true-展示钱包支付  false-不展示钱包支付
    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean isCheckUserVip; //是否要检测该用户是否享有VIP折扣(需服务器返回特有的折扣价格)
    private boolean showVipDiscount = false; //true-展示VIP折扣  false-不展示VIP折扣
    

    public String getMoney() {
        return money;
    }

    public PayDialogParams setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getUrgentMoney() {
        return urgentMoney;
    }

    public PayDialogParams setUrgentMoney(String urgentMoney) {
        this.urgentMoney = urgentMoney;
        return this;
    }

    public boolean isShowWalletPay() {
        return showWalletPay;
    }

    public PayDialogParams setShowWalletPay(boolean showWalletPay) {
        this.showWalletPay = showWalletPay;
        return this;
    }

    public boolean isCheckUserVip() {
        return isCheckUserVip;
    }

    /**
     * Named without the is prefix of the field so it pairs with the getter isCheckUserVip.
     */
    public PayDialogParams setCheckUserVip(boolean checkUserVip) {
        isCheckUserVip = checkUserVip;
        return this;
    }

    public boolean isShowVipDiscount() {
        return showVipDiscount;
    }

    public PayDialogParams setShowVipDiscount(boolean showVipDiscount) {
        this.showVipDiscount = showVipDiscount;
        return this;
    }
}
