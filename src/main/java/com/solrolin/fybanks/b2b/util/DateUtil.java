/*
 * Static helpers that format millisecond times and the current date with fixed patterns. Each call
 * goes through format, which builds a fresh SimpleDateFormat, and month offsets come from
 * Calendar.
 */
package com.solrolin.fybanks.b2b.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：日期的格式化与当前日期
 */
public class DateUtil {

	/** 日期格式，如 2024-03-05 */
	public static final String ISO_DATE_FORMAT = "yyyy-MM-dd";

	/** 日期加时分格式，如 2024-03-05 09:30 */
	public static final String DATE_HOUR_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Shared formatters: SimpleDateFormat is not thread-safe, so use them on the UI thread only.
	 */
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat formatter2 = new SimpleDateFormat(ISO_DATE_FORMAT);

	/**
	 * 按格式 pattern 格式化日期
	 */
	public static String format(String pattern, Date date) {
		// A new formatter per call shares no mutable state between callers, at the cost of one
		// object per call. It uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm
	 */
	public static String getStringDateAddHourMinute(long time) {
		return format(DATE_HOUR_MINUTE_FORMAT, new Date(time));
	}

	/**
	 * 毫秒时间转为 yyyy-MM-dd
	 */
	public static String getStringDate(long time) {
		return format(ISO_DATE_FORMAT, new Date(time));
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurDate() {
		return format(ISO_DATE_FORMAT, new Date());
	}

	/**
	 * 一个月后的今天 yyyy-MM-dd
	 */
	public static String getCurDateAdd_1() {
		return getCurDateAddMonths(1);
	}

	/**
	 * 三个月后的今天 yyyy-MM-dd（委托书默认有效期）
	 */
	public static String getCurDateAdd_3() {
		return getCurDateAddMonths(3);
	}

	private static String getCurDateAddMonths(int months) {
		Calendar c = Calendar.getInstance();
		// Calendar.add clamps to the last day of the target month, so January 31 plus one month
		// gives February 28 or 29.
		c.add(Calendar.MONTH, months);
		return format(ISO_DATE_FORMAT, c.getTime());
	}
}
