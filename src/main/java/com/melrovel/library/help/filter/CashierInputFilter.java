/*
 * Input filter that accepts an edit only if the whole resulting text is a valid amount.
 */
package com.melrovel.library.help.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数点后最多两位，
 * 不能以小数点开头，整数部分不能以0开头（0.xx 除外）
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^(0|[1-9][0-9]*)(\\.[0-9]{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // 删除不限制
            return null;
        }
        // Builds the text as it would read after the edit. Example: 12.3 plus 4 gives 12.34 and
        // passes, while 12.34 plus 5, or 0 plus 1, fails.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning the replaced span rejects the edit and leaves dest as it was.
        return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
    }
}
