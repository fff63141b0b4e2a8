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

		int flag=0;
		
		 // The equals(null) checks are always true, so this branch always runs. An empty pinyin
		 // throws StringIndexOutOfBoundsException from charAt(0).
		 if (!(lhs.getPinyin().charAt(0) + "").equals(null)&&!(rhs.getPinyin().charAt(0) + "").equals(null)) {
			 if ((lhs.getPinyin().charAt(0) + "").compareTo(
					 rhs.getPinyin().charAt(0) + "") != 0) {
				 flag =(lhs.getPinyin().charAt(0) + "")
						 .compareTo(rhs.getPinyin().charAt(0) + "");
			 } else {
				 // Reached only when the first letters match. A one-character pinyin throws here.
				 // For example, "zhang" and "zhao" both reach "h", so they compare equal and keep
				 // no defined order.
				 if (!(lhs.getPinyin().charAt(1) + "").equals(null)&&!(rhs.getPinyin().charAt(1) + "").equals(null)) {
					 flag=(lhs.getPinyin().charAt(1) + "")
							 .compareTo(rhs.getPinyin().charAt(1) + "");
				 } 
			 }
		 }
		return flag;
	}

}
