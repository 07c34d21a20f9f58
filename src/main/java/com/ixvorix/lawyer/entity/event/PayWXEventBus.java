/*
 * Carries a payment outcome, a page string plus a status int, set once through the constructor
 * with no setters afterwards.
 */
package com.ixvorix.lawyer.entity.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PayWXEventBus {
    public static final int PAY_STATUS_SUCCESS = 0x01;
    public static final int PAY_STATUS_FAIL = 0x02;

    private String payPage;
    private int payStatus;

    /**
     * Source-retained, so the marker is gone after compilation and the constructor still accepts
     * any int, not only PAY_STATUS_SUCCESS or PAY_STATUS_FAIL.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface PayStatusDef {

    }

    public PayWXEventBus(String payPage, @PayStatusDef int payStatus) {
        this.payPage = payPage;
        this.payStatus = payStatus;
    }

    public String getPayPage() {
        return payPage;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
