package com.solrolin.fybanks.b2b;

import com.solrolin.fybanks.b2b.vo.PeopleMessageInfo;

import java.util.Comparator;

/**
 * Orders contacts by pinyin, looking only at the first two characters; any later characters are
 * ignored.
 */
public class ComparatorPersonToPinYin implements Comparator<PeopleMessageInfo> {

	@Override
	public int compare(PeopleMessageInfo lhs, PeopleMessageInfo rhs) {

		int flag=lhs.getPinyin().length() - rhs.getPinyin().length();
		
		 // This branch runs only when both pinyin strings are non-empty; otherwise the shorter
		 // pinyin sorts first.
		 if (lhs.getPinyin().length() > 0 && rhs.getPinyin().length() > 0) {
			 if ((lhs.getPinyin().charAt(0) + "").compareTo(
					 rhs.getPinyin().charAt(0) + "") != 0) {
				 flag =(lhs.getPinyin().charAt(0) + "")
						 .compareTo(rhs.getPinyin().charAt(0) + "");
			 } else {
				 // Reached only when the first letters match. A one-character pinyin keeps the length order.
				 // For example, "zhang" and "zhao" both reach "h", so they compare equal and keep
				 // no defined order.
				 if (lhs.getPinyin().length() > 1 && rhs.getPinyin().length() > 1) {
					 flag=(lhs.getPinyin().charAt(1) + "")
							 .compareTo(rhs.getPinyin().charAt(1) + "");
				 } 
			 }
		 }
		return flag;
	}

}
