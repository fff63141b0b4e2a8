package com.solrolin.base.util;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 手机号有误或者含有非法字符时返回 true（调用处以 true 提示错误）
	 */
	public static boolean isPhone(String str) {
		return str == null || !str.matches("1\\d{10}");
	}

	/**
	 * 转为二进制字符串，高位补0到 len 位
	 */
	public static String convertToBinary(int value, int len) {
		StringBuilder sb = new StringBuilder(Integer.toBinaryString(value));
		while (sb.length() < len) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
