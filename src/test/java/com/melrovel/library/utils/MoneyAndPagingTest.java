/*
 * Plain JVM tests of two-decimal money arithmetic in ArithmeticUtil and of the page-full checks in
 * CommonUtils.
 */
package com.melrovel.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/**
 * 金额计算（支付总额=金额+加急费、优惠差价）与列表分页"还有更多"的判断
 */
public class MoneyAndPagingTest {

    @Test
    public void moneyIsExactWithTwoDecimals() {
        // Exact decimal sum; adding doubles would give 0.30000000000000004.
        assertEquals("0.30", ArithmeticUtil.addScaleMoney("0.1", "0.2"));
        // An empty string counts as zero.
        assertEquals("10.00", ArithmeticUtil.addScaleMoney("10", ""));
        assertEquals("19.90", ArithmeticUtil.subScaleMoney("99.9", "80"));
    }

    @Test
    public void fullPageMeansMoreData() {
        // A page of 10 means more may follow; 9 items or null means the end.
        assertTrue(CommonUtils.isHasMoreData(Collections.nCopies(10, "x")));
        assertFalse(CommonUtils.isHasMoreData(Collections.nCopies(9, "x")));
        assertFalse(CommonUtils.isHasMoreData(null));
        // isHasMoreDoubleData does not treat 10 items as more data.
        assertFalse(CommonUtils.isHasMoreDoubleData(Collections.nCopies(10, "x")));
    }
}
