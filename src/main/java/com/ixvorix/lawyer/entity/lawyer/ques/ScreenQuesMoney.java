/*
 * Immutable pair of money bounds for screening questions; both strings are stored as given, and
 * neither is parsed or compared here.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

/**
 * 筛选问题赏金区间
 */

public class ScreenQuesMoney {

    private String leftMoney;
    private String rightMoney;

    public ScreenQuesMoney(String leftMoney, String rightMoney) {
        this.leftMoney = leftMoney;
        this.rightMoney = rightMoney;
    }

    public String getLeftMoney() {
        return leftMoney;
    }

    public String getRightMoney() {
        return rightMoney;
    }
}
