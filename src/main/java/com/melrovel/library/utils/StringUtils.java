/*
 * Static helpers that validate strings against precompiled regular expressions, turn text into
 * numbers with zero or placeholder fallbacks, compare numeric strings after rounding to two
 * decimals, mask or reformat phone numbers and names for display, and join sorted parameter maps
 * or lists into single strings. The number helpers check with isNumber, isIntNumber or
 * isPositiveIntNumber before parsing, so non-numeric input usually becomes a default value instead
 * of an exception. The Pattern fields are final, compiled once and shared by every call, and the
 * class keeps no other state.
 */
package com.melrovel.library.utils;

import android.text.Editable;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Eleven digits in all: a leading 1, a second digit from 3 to 9, then eight more; anchored at
	 * both ends, so surrounding spaces make it fail.
	 */
	private static final Pattern phone = Pattern
			.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
	/**
	 * Checks only the scheme prefix, and anything may follow the slashes; the match is
	 * case-sensitive, so an upper-case scheme fails.
	 */
	private static final Pattern http = Pattern.compile("^(http|https)://.*");
	/**
	 * Not anchored, but isEmail uses matches(), so the whole input must fit: word runs joined by
	 * -, + or ., an @, then a domain with at least one dotted part.
	 */
	private static final Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * A hash and exactly six hex digits in either case; three-digit shorthand and eight-digit
	 * forms with alpha fail.
	 */
	private static final Pattern colorRegex = Pattern
			.compile("^#[0-9a-fA-F]{6}$");
	/**
	 * A single 0 or 1 with an optional one- or two-digit fraction, e.g. "0.85" or "1.5"; "0.855"
	 * and "2" fail.
	 */
	private static final Pattern discountRegex = Pattern
			.compile("^[0-1]{1}([.]([0-9]){1,2})?$");
	/**
	 * Two zeros, then a digit, then anything: "0086" matches, "086" does not.
	 */
	private static final Pattern areaCodeRegex = Pattern
			.compile("^00[0-9].*$");

	/**
	 * The trim makes whitespace-only strings count as empty, unlike the CharSequence overload.
	 */
	public static boolean isEmpty(String s) {
		return null == s || 0 == s.trim().length();
	}

	/**
	 * Whitespace counts as content here; only null or zero length is empty.
	 */
	public static boolean isEmpty(CharSequence src) {
		return null == src || 0 == src.length();
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isPhone(String phoneNum) {
		// Null and whitespace-only input return false before the matcher is built.
		if (isEmpty(phoneNum)) {
			return false;
		}
		return phone.matcher(phoneNum).matches();
	}

	/**
	 * 验证电子邮件
	 */
	public static boolean isEmail(String email) {

		if (isEmpty(email)) {
			return false;
		}

		// Any input containing this text is accepted without the pattern check.
		if (email.contains("邮箱")) {
			return true;
		}

		return emailer.matcher(email).matches();

	}

	/**
	 * 判断是否是颜色值
	 */
	public static boolean isColor(String color) {

		// Blank input is rejected before matching.
		if (isEmpty(color)) {
			return false;
		}
		return colorRegex.matcher(color).matches();
	}

	/**
	 * 判断是否是区号
	 */
	public static boolean isAreaCode(String areaCode) {
		// Blank input is rejected before matching.
		if (isEmpty(areaCode)) {
			return false;
		}
		return areaCodeRegex.matcher(areaCode).matches();
	}

	/**
	 * 判断是否是http或https
	 */
	public static boolean isHttp(String str) {
		// A plain null check, so an empty string reaches the matcher and fails there.
		if (str == null)
			return false;
		return http.matcher(str).matches();
	}

	/**
	 * 验证折扣是否合法
	 */

	public static boolean isDiscountValue(String str) {
		if (isEmpty(str)) {
			return false;
		}
		// "0.8" passes; "1" and "0" fit the pattern but are excluded by the equality tests, while
		// "1.0" and "0.0" still pass.
		return discountRegex.matcher(str).matches()
				&& (!("1".equals(str) || "0".equals(str)));
	}

	public static boolean isJsScheme(String str) {
		if (str == null)
			return false;
		// The pattern is compiled again on every call; the prefix match is case-sensitive and
		// anything may follow it.
		String regex = "^(js://puguaweb).*";
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断是否为数字 匹配的字符串优先顺序为: 整数,小数,小数点
	 * 
	 * @param str
	 *            传入的字符串
	 * @return 是数字返回true,否则返回false
	 */
	public static boolean isNumber(String str) {
		// An optional sign, then digits with an optional fraction, or a fraction alone: "-3",
		// "+2.50" and ".5" pass; "5.", "1e3" and " 5" fail, since only isEmpty trims.
		return (!isEmpty(str)) && str.matches(
				"^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}

	/**
	 * 判断是否为含有负号的整数(含0)
	 * 
	 * @param str
	 *            传入的字符串
	 * @return 是整数返回true,否则返回false
	 */
	public static boolean isIntNumber(String str) {
		// A minus sign is allowed but a plus is not, and leading zeros such as "007" pass; there
		// is no length limit, so parsers that rely on this must expect overflow.
		return (!isEmpty(str)) && str.matches("^-?\\d+$");
	}

	/**
	 * 判断是否为正整数(不含0)
	 *
	 * @param str
	 *            传入的字符串
	 * @return 是正整数返回true,否则返回false
	 */
	public static boolean isPositiveIntNumber(String str) {
		// The first digit must be 1 to 9, so "0" and "01" fail.
		return (!isEmpty(str)) && str.matches("^[1-9]\\d*$");
	}

	/**
	 * 判断是否相等
	 */
	public static boolean isEquals(String a, String b) {
		// A null a gives false even when b is null too; a non-null a with a null b also gives
		// false through equals.
		if (a == null) {
			return false;
		}
		return a.equals(b);
	}

	/**
	 * 转半角的函数(DBC case)
	 * @param input
	 * @return 半角字符串
	 **/
	public static String ToDBC(String input) {
		// The input must be non-null, since toCharArray is called on it directly.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Code 12288 becomes a plain space (32); continue skips the range shift below.
			if (c[i] == 12288) {
				c[i] = (char) 32; continue;
			}
			// Characters strictly between 65280 and 65375 are shifted down by 65248, e.g. 65281
			// becomes 33 and 65374 becomes 126.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 获取EditText中的内容并去掉首尾的空白字符
	 * 
	 * @param text
	 *            传入的editText的editable
	 * @return 内容(如果为空,返回的是"")
	 */
	public static String getEditTextString(Editable text) {
		// Null gives "" rather than null; leading and trailing whitespace is trimmed.
		return text == null ? "" : text.toString().trim();
	}

	/**
	 * 获取EditText中的内容长度并去掉首尾的空白字符
	 *
	 * @param text
	 *            传入的editText的editable
	 * @return 内容长度(如果为空,返回的是0)
	 */
	public static int getEditTextLength(Editable text) {
		// Length is taken after trimming, so "  ab " gives 2.
		return text == null ? 0 : text.toString().trim().length();
	}

	/**
	 * 获取CharSequence去掉首尾空白字符后的长度
	 *
	 * @param text
	 *            传入的textview text
	 * @return 内容长度(如果为空,返回的是0)
	 */
	public static int getTextLength(CharSequence text) {
		// Same trimmed length as getEditTextLength, for any CharSequence.
		return text == null ? 0 : text.toString().trim().length();
	}

	/**
	 * 获取TextView中的内容并去掉首尾的空白字符
	 * 
	 * @param text
	 *            传入的TextView的text
	 * @return 内容(如果为空,返回的是"")
	 */
	public static String getTextViewString(CharSequence text) {
		// Null gives ""; otherwise the trimmed text.
		return text == null ? "" : text.toString().trim();
	}

	/**
	 * 获取浮点
	 * 
	 * @param str
	 *            传入的字符串
	 * @return 浮点数(如果不能转成数字,返回0)
	 */
	public static float getFloat(String str) {
		// parseFloat runs only on strings isNumber accepts, so it does not throw for them; a value
		// beyond float range becomes infinity.
		return isNumber(str) ? Float.parseFloat(str) : 0.0f;
	}

	/**
	 * 获取double 数字
	 * 
	 * @param str
	 *            传入的字符串
	 * @return double(如果不能转成数字,返回0)
	 */
	public static double getDouble(String str) {
		return isNumber(str) ? Double.parseDouble(str) : 0.0;
	}

	/**
	 * 获取整数
	 * 
	 * @param str
	 *            传入的字符串
	 * @return 整数(如果不能转成数字,返回0)
	 */
	public static int getInt(String str) {
		try {
			// isIntNumber sets no length limit, so "99999999999" passes and parseInt throws; the
			// catch turns that overflow into 0.
			return isIntNumber(str) ? Integer.parseInt(str) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 获取长整数
	 * 
	 * @param str
	 *            传入的字符串
	 * @return 整数(如果不能转成数字,返回0)
	 */
	public static long getLong(String str) {
		// There is no catch here, so a digit string beyond long range passes isIntNumber and
		// Long.parseLong throws.
		return isIntNumber(str) ? Long.parseLong(str) : 0;
	}

	/**
	 * 判断字符串是否整数 并且是否大于给定数字
	 * 
	 * @param value
	 *            传入的字符串
	 * @return 是整数且大于返回true,否则返回false
	 */
	public static boolean judgeGreaterNumber(String value, int str) {
		// The value is compared as a long against the int bound, so "3000000000" > 5 is true.
		return isIntNumber(value) && getLong(value) > str;
	}

	// 大于等于数字
	public static boolean judgeGreaterEqualNumber(String value, int str) {
		// Same as judgeGreaterNumber but inclusive: "5" against 5 is true.
		return isIntNumber(value) && getLong(value) >= str;
	}

	public static boolean judgeGreaterIntNumber(String str1, String str2) {
		// Non-integer or overflowing strings count as 0 through getInt, so "abc" against "-1"
		// gives true (0 > -1).
		return getInt(str1) > getInt(str2);
	}

	// 比较是否大于等于
	public static boolean judgeGreaterEqualIntNumber(String str1, String str2) {
		// Both strings must be integers, otherwise false; unlike judgeGreaterIntNumber there is no
		// fallback to 0.
		return isIntNumber(str1) && isIntNumber(str2)
				&& getLong(str1) >= getLong(str2);
	}

	// 比较大于等于
	public static boolean judgeGreaterEqualNumber(String str1, String str2) {
		// A non-numeric first value always gives false.
		if (!isNumber(str1)) {
			return false;
		}
		// A non-numeric second value counts as beaten, so any numeric str1 gives true.
		if (!isNumber(str2)) {
			return true;
		}

		BigDecimal big1 = new BigDecimal(str1);
		BigDecimal big2 = new BigDecimal(str2);

		// Both sides are rounded half-up to two decimals before the float conversion, so "1.005"
		// rounds to 1.01 and equals "1.01".
		float price1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		float price2 = big2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

		return price1 >= price2;
	}

	// 比较大于等于
	public static boolean judgeGreaterEqualNumber(String str1, float str2) {
		if (!isNumber(str1)) {
			return false;
		}
		BigDecimal big1 = new BigDecimal(str1);
		float price1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// The float widens to double for the BigDecimal constructor, which keeps its binary value;
		// 0.1f is slightly above 0.1 and still rounds to 0.10.
		float price2 = new BigDecimal(str2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		return price1 >= price2;
	}

	// 比较大于
	public static boolean judgeGreaterNumber(String str1, float str2) {
		if (!isNumber(str1)) {
			return false;
		}
		BigDecimal big1 = new BigDecimal(str1);
		float price1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// Only str1 is rounded; str2 is compared as given, so "1.004" rounds to 1.00 and is not
		// greater than 1.001f.
		return price1 > str2;
	}

	// 比较大于
	public static boolean judgeGreaterNumber(String str1, String str2) {
		// Same gating as the inclusive String overload: a non-numeric str1 is false and a
		// non-numeric str2 is true.
		if (!isNumber(str1)) {
			return false;
		}
		if (!isNumber(str2)) {
			return true;
		}
		BigDecimal big1 = new BigDecimal(str1);
		BigDecimal big2 = new BigDecimal(str2);
		float price1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		float price2 = big2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// Strict comparison after the same two-decimal rounding, so "1.005" is not greater than
		// "1.01".
		return price1 > price2;

	}

	/**
	 * 处理带0数字字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String stripTrailingZeros(String str) {
		// Non-numeric input comes back unchanged, except that null or blank becomes "".
		if (!isNumber(str)) {
			return isEmpty(str) ? "" : str;
		}
		BigDecimal big1 = new BigDecimal(str);

		// toPlainString avoids the exponent form stripTrailingZeros can produce: "100.00" gives
		// "100" rather than "1E+2", and "2.50" gives "2.5".
		String ss = big1.stripTrailingZeros().toPlainString();

		return ss;
	}

	/**
	 * 取绝对值
	 * 
	 * @param str
	 *            传入的字符串
	 * @return 整数(如果不能转成数字,返回0)
	 */
	public static int getMathAbs(String str) {
		// Overflowing digit strings give 0 through getInt, and Math.abs of the smallest int stays
		// negative.
		return isIntNumber(str) ? Math.abs(getInt(str)) : 0;
	}

	/**
	 * 判断字符串是否为空，空返回无
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String getNullEmptyConvertNone(String str) {
		// Blank input, including whitespace-only, is replaced.
		return isEmpty(str) ? "无" : str;
	}

	/**
	 * 判断字符串是否为空，空返回--
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String getNullEmptyConvert__(String str) {
		return isEmpty(str) ? "--" : str;
	}

	/**
	 * 金额非数字时转为0.00
	 *
	 * @param price
	 * @return
	 */
	public static String getConvertMoney(String price) {
		return !isNumber(price) ? "0.00" : price;
	}

	/**
	 * 获取百分比符号
	 *
	 * @param percent
	 * @return
	 */
	public static String getPercentText(String percent) {
		// The sign is appended without checking that the text is numeric; blank input gives "0%".
		return isEmpty(percent) ? "0%" : percent + "%";
	}

	/**
	 * 字符串为空，转为0
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String getNullEmptyConvertZero(String str) {
		return isEmpty(str) ? "0" : str;
	}

	/**
	 * 针对价格 字符串为空，转为0.00
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String getNullEmptyConvertZeroPrice(String str) {
		return isEmpty(str) ? "0.00" : str;
	}

	public static String getNotNumberConvertZeroPrice(String str) {
		// Unlike getNullEmptyConvertZeroPrice, any non-numeric text, not only blank, becomes
		// "0.00".
		return !isNumber(str) ? "0.00" : str;
	}

	/**
	 * 字符串非数字，转为0
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static int getNullEmptyConvertIntZero(String str) {
		// isNumber accepts decimals but getInt returns 0 for them, so "2.5" gives 0, not 2.
		return !isNumber(str) ? 0 : getInt(str);
	}

	/**
	 * 字符串非正整数，转为1
	 * 
	 * @param str
	 * @return
	 */
	public static int getNullEmptyConvertIntOne(String str) {
		// Blank, zero, negative or non-integer input gives 1; an over-large positive string passes
		// the check and getInt turns it into 0.
		return !isPositiveIntNumber(str) ? 1 : getInt(str);
	}

	/**
	 * 去掉末尾的"元"
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String getChatMessageServiceFee(String str) {
		if (isEmpty(str)) {
			return "--";
		}
		int i = str.length();
		// The length check leaves a string made of that one character untouched; only the last
		// character is removed.
		if (i > 1 && str.endsWith("元")) {
			int j = i - 1;
			return str.substring(0, j);
		}
		return str;
	}

	/**
	 * 折扣值乘以100取整
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String getCouponDiscount(String str) {
		if (isEmpty(str)) {
			return "--";
		} else if (discountRegex.matcher(str).matches()) {
			// Strings matching the discount pattern go to ArithmeticUtil.mulScale with 100 and
			// scale 0; other non-blank strings are returned as they are.
			str = ArithmeticUtil.mulScale(str, 100f, 0);
		}
		return str;
	}

	/**
	 * 提取银行卡尾号
	 * 
	 * @param str
	 *            传入的银行卡Num
	 * @return 银行卡尾号
	 */
	public static String getBankCardTail(String str) {
		if (isEmpty(str)) {
			return "--";
		} else {
			int i = str.length();
			// Four characters or fewer are returned whole; the content is not checked for digits.
			if (i > 4) {
				str = str.substring(i - 4);
				return str;
			}
			return str;
		}
	}

	/**
	 * 手机号码格式化
	 * 
	 * @param phone
	 * @return
	 */
	public static String getMobileFormat334(String phone) {
		if (phone == null) {
			return "";
		}
		// Only 11-character input is reformatted, and its characters are not checked.
		if (phone.length() != 11) {
			return phone;
		}
		StringBuilder sb = new StringBuilder(phone);
		// The second index counts the space already inserted: "13812345678" becomes "138 1234
		// 5678".
		sb.insert(3, " ");
		sb.insert(8, " ");
		return sb.toString();
	}

	/**
	 * 分享语每个字占据一行
	 * 
	 * @param shareText
	 *            传入的分享语
	 * @return
	 */
	public static String appendLineFeedAfterChar(String shareText) {

		if (isEmpty(shareText)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < shareText.length(); i++) {
			sb.append(shareText.charAt(i));
			// Skipping the last index avoids a trailing newline: "abc" becomes a, newline, b,
			// newline, c; each char is handled alone, so a surrogate pair is split.
			if (i != shareText.length() - 1) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 按顺序拼接所有参数的键
	 *
	 * @param params
	 *            参数
	 * @return 拼接后的字符串
	 */
	public static String createKeySign(SortedMap<String, String> params) {
		// Iteration follows the SortedMap's key order, so the result depends on its comparator;
		// keys are joined with no separator, so {a=1, b=2} gives "ab".
		StringBuffer keySb = new StringBuffer();
		Set es = params.entrySet();// 参数按键排序（升序）
		Iterator it = es.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			keySb.append(entry.getKey());
		}
		return keySb.toString();
	}

	/**
	 * Keys and values alternate with no separator, so {a=1, b=2} gives "a1b2"; a null value is
	 * appended as "null".
	 */
	public static String createKeyValueSign(SortedMap<String, String> params) {
		StringBuffer keySb = new StringBuffer();
		Set es = params.entrySet();// 参数按键排序（升序）
		Iterator it = es.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			keySb.append(entry.getKey());
			keySb.append(entry.getValue());
		}
		return keySb.toString();
	}

	/**
	 * 拼接键和值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return 拼接后的字符串
	 */
	public static String createSigleValueSign(String key, String value) {
		StringBuffer keySb = new StringBuffer();
		// A null key or value is appended as the text "null".
		keySb.append(key).append(value);
		return keySb.toString();
	}

	/**
	 * 将传进来的字符串手机号码格式化换成XXX****XXXX格式
	 * 
	 * @param phone
	 * @return
	 */
	public static String encrptPhone(String phone) {
		// Only numbers passing isPhone are masked, "13812345678" to "138****5678"; anything else,
		// including null, gives "".
		if (isPhone(phone)) {
			return phone
					.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		return "";
	}

	/**
	 * 将传进来的字符串除最后一个字外转成*号
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String encrptUserName(String str) {
		if (isEmpty(str)) {
			return "***";
		}
		int totalLength = str.length();
		StringBuffer sb = new StringBuffer();
		// Each match is one character; . skips line terminators by default.
		Pattern p = Pattern.compile(".{1}");
		Matcher m = p.matcher(str);
		for (int i = 0; m.find(); i++) {
			// Every match except the one at the last index is replaced; that last character is
			// never replaced and appendTail copies it, so "abc" becomes "**c".
			if (i + 1 != totalLength) {
				m.appendReplacement(sb, "*");
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 保留字符串最前面的几个字，后面补*号
	 * 
	 * @param str
	 * @return
	 */
	public static String encrptUserAfterName(String str) {
		if (isEmpty(str)) {
			return "***";
		}
		StringBuffer after = new StringBuffer();
		String name = "";

		// Keeps leading characters by length: 1 or 2 keep 1, 3 keep 2, 4 keep 3, 5 or more keep 4;
		// "**" follows when the length exceeds 2, else "*", so "ab" gives "a*" and "abcdef" gives
		// "abcd**".
		if (str.length() <= 4) {
			if (str.length() <= 3) {
				name = str.length() > 2 ? str.substring(0, 2) : str.substring(
						0, 1);
			} else {
				name = str.substring(0, 3);
			}
		} else {
			name = str.substring(0, 4);
		}

		after.append(name);
		after.append(str.length() > 2 ? "**" : "*");
		return after.toString();
	}

	/**
	 * 将传进来的字符串除第一个字外转成*号
	 * 
	 * @param str
	 *            传入的字符串
	 * @return
	 */
	public static String encrptUserNameAfter(String str) {
		// There is no null or empty check; the string is handed straight to the matcher.
		StringBuffer sb = new StringBuffer();
		Pattern p = Pattern.compile(".{1}");
		Matcher m = p.matcher(str);
		for (int i = 0; m.find(); i++) {
			// i + 1 != 1 holds for every index after the first, so "abc" becomes "a**".
			if (i + 1 != 1) {
				m.appendReplacement(sb, "*");
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 列表使用指定字符连接
	 * 
	 * @param sourceSet
	 *            源数据
	 * @param split
	 *            连接字符，默认逗号
	 * @return 连接好的字符串
	 */
	public static String doListJoinSplit(List<String> sourceSet, String split) {
		// An empty list, as CommonUtils.isEmptyList reports it, gives "" before any separator is
		// chosen.
		if (CommonUtils.isEmptyList(sourceSet)) {
			return "";
		}

		// A blank separator, whitespace-only included, falls back to a comma because isEmpty
		// trims.
		if (isEmpty(split)) {
			split = ",";
		}

		StringBuffer sb = new StringBuffer();

		Iterator<String> it = sourceSet.iterator();
		while (it.hasNext()) {
			sb.append(it.next());
			// The separator goes only between elements, so there is none at the end; a null
			// element appears as "null".
			if (it.hasNext()) {
				sb.append(split);
			}
		}

		return sb.toString();
	}

	/**
	 * 获取32位的随机字符串
	 * 
	 * @return
	 */
	public static String get32UUID() {
		UUID uuid = UUID.randomUUID();
		// The standard UUID text is 36 characters, 32 hex digits and four hyphens; removing the
		// hyphens leaves 32.
		return uuid.toString().replaceAll("-", "");
	}

	public static String get36UUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	// 是否含有微信
	public static boolean isHasWX(String msg) {
		if (msg == null) {
			return false;
		}
		// Case-sensitive substring checks; null gives false.
		if (msg.contains("微信") || msg.contains("weixin")) {
			return true;
		}

		return false;
	}

	// 是否含有QQ
	public static boolean isHasQQ(String msg) {
		if (msg == null) {
			return false;
		}
		// Only the all-lower and all-upper forms match, so a mixed-case form does not.
		if (msg.contains("qq") || msg.contains("QQ")) {
			return true;
		}
		return false;
	}

	// 正则包含手机号
	public static boolean isHasPhone(String msg) {

		if (msg == null) {
			return false;
		}

		// The lookarounds stop matches inside longer digit runs: 11 digits starting with 1 and a
		// second digit of 3, 4, 5, 7 or 8, optionally after 86.
		String reg = "(?<!\\d)(?:(?:1[34578]\\d{9})|(?:861[34578]\\d{9}))(?!\\d)";
		Pattern pattern = Pattern.compile(reg);
		Matcher m = pattern.matcher(msg);

		// A keyword hit returns true before the matcher is used.
		if (msg.contains("手机") || msg.contains("号码")) {
			return true;
		}

		return m.find();

	}

	// 是否有5位以上的数字
	public static boolean isHas5Num(String msg) {

		if (msg == null) {
			return false;
		}
		// find() looks for five or more consecutive digits anywhere in the text.
		String reg = "\\d{5,}";
		Pattern pattern = Pattern.compile(reg);
		Matcher m = pattern.matcher(msg);
		return m.find();
	}

	// 是否涉及送红包提示
	public static boolean isSendRpTip(String msg) {
		if (msg == null) {
			return false;
		}
		// Plain substring checks for either word; null gives false.
		if (msg.contains("感谢") || msg.contains("谢谢")) {
			return true;
		}

		return false;
	}

	// 是否涉及采纳提示
	public static boolean isAdoptTip(String msg) {
		if (msg == null) {
			return false;
		}

		// A plain substring check; null gives false.
		if (msg.contains("采纳")) {
			return true;
		}

		return false;
	}

	// null值转化成空
	public static String getNoNullString(String str) {
		// Null becomes ""; empty or blank text is returned as is.
		if (str == null) {
			return "";
		}

		return str;
	}
}
