/*
 * Pulls resultStatus and memo from a raw result map once, at construction, and exposes them
 * read-only.
 */
package com.ixvorix.lawyer.entity.pay;

import java.util.Map;

/**
 * 支付宝支付结果(PayTask.payV2 返回的 resultStatus、memo)
 */

public class PayResult {

    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing, so callers must null-check
        // getResultStatus.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
