/*
 * Static string helpers for empty and phone checks and zero-padded binary text, plus instance
 * methods that build an A-Z index mixed with pinyin strings. Both sortIndex variants only collect
 * pinyins and share sortPinyin.
 */
package com.solrolin.base.util;

import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 字符串工具
 */
public class StringUtils {
	public static final SimpleDateFormat dateFormater2 = new SimpleDateFormat("yyyy-MM-dd");

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, so "  " is treated like null.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 手机号有误或者含有非法字符时返回 true（调用处以 true 提示错误）
	 */
	public static boolean isNotPhone(String str) {
		// Passes only a whole string of eleven digits that starts with 1; null, ten digits, a
		// leading '+' or spaces all return true.
		return str == null || !str.matches("1\\d{10}");
	}

	/**
	 * 转为二进制字符串，高位补0到 len 位
	 */
	public static String convertToBinary(int value, int len) {
		// Example: convertToBinary(5, 4) starts from "101" and pads it to "0101". Output longer
		// than len is never cut, and negative values give all 32 bits.
		StringBuilder sb = new StringBuilder(Integer.toBinaryString(value));
		while (sb.length() < len) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * 联系人的拼音与其首字母索引（A-Z，其他为#），按字母排序
	 */
	public String[] sortIndex(List<PeopleMessageVO> peoples) {
		List<String> pinyins = new ArrayList<String>();
		for (PeopleMessageVO people : peoples) {
			pinyins.add(people.getPinyin());
		}
		return sortPinyin(pinyins);
	}

	/**
	 * 小区的拼音与其首字母索引，按字母排序
	 */
	public String[] sortIndex1(List<CommunityListInfo> communities) {
		List<String> pinyins = new ArrayList<String>();
		for (CommunityListInfo community : communities) {
			pinyins.add(community.getPinyin());
		}
		return sortPinyin(pinyins);
	}

	private String[] sortPinyin(List<String> pinyins) {
		// The case-insensitive TreeSet drops repeats and sorts everything. Each index letter comes
		// just before its pinyins, since "A" is a prefix of "an…". "#" sorts before every letter.
		// A pinyin that is a single letter merges with that letter's index entry.
		Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (String pinyin : pinyins) {
			if (isEmpty(pinyin)) {
				continue;
			}
			char first = Character.toUpperCase(pinyin.charAt(0));
			// Anything whose first character is not an ASCII letter after upper-casing, such as a
			// digit or a Chinese character, goes under "#".
			names.add(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
			names.add(pinyin);
		}
		return names.toArray(new String[names.size()]);
	}
}
