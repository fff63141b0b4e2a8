/*
 * Validates an ID number in a fixed order: length, digit body, province prefix against AREA_CODES,
 * birth date, and for 18-digit numbers the weighted check character. The message for the first
 * failing rule is returned; if all pass, the result is "YES".
 */
package com.solrolin.fybanks.b2b.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码校验（GB 11643-1999）：15 位或 18 位，地区码、出生日期、18 位的校验码
 */
public class IDCard {

	/** 省级行政区划代码（号码前两位） */
	private static final String[] AREA_CODES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/** 前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以 11 的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号码：有效时返回 "YES"，否则返回错误说明
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应为15位或18位";
		}
		// For 18 characters only the first 17 must be digits, which leaves the last one free for
		// an X check code.
		String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
		if (!isDigits(body)) {
			return "身份证号码15位时应全为数字，18位时除最后一位外应全为数字";
		}
		if (!isAreaCode(idCard.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		// 15 位号码的出生年份只有后两位，都是 19xx 年
		String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
		// Example: a 15-digit number with 850230 at positions 6 to 11 becomes 19850230, which
		// fails because February 1985 has 28 days.
		if (!isBirthday(birthday)) {
			return "身份证出生日期无效";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Subtracting '0' gives the digit value; isDigits has already confirmed the first
				// 17 characters are digits.
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a weighted sum of 123 gives 123 % 11 = 2, so the expected last character is
			// 'X'.
			char checkCode = CHECK_CODES.charAt(sum % 11);
			// Upper-casing the input character means a lowercase x is accepted.
			if (Character.toUpperCase(idCard.charAt(17)) != checkCode) {
				return "身份证校验码错误";
			}
		}
		return "YES";
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	private static boolean isAreaCode(String code) {
		for (String areaCode : AREA_CODES) {
			if (areaCode.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * yyyyMMdd 是否为 1900 年以后、不晚于今天的真实日期
	 */
	private static boolean isBirthday(String yyyyMMdd) {
		// parseInt cannot throw here because the text comes from the digit-checked part of the
		// number.
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		// Day 1 is set first so getActualMaximum reflects that month and year, including a
		// leap-year February.
		Calendar birthday = new GregorianCalendar(year, month - 1, 1);
		if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birthday.set(Calendar.DAY_OF_MONTH, day);
		// A birth date equal to today passes, and any later date fails.
		return !birthday.after(Calendar.getInstance());
	}
}
