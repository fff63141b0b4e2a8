/*
 * Reuses the parent dialog through its protected constructor, fixing the pattern to
 * ISO_DATE_FORMAT and withTime to false. It adds no behaviour of its own.
 */
package com.solrolin.fybanks.b2b.util;

import android.app.Activity;

/**
 * 日期选择对话框：同 DateTimePickDialogUtil，只选日期，结果为 yyyy-MM-dd
 */
public class DateTimePickDialogUtil1 extends DateTimePickDialogUtil {

	public DateTimePickDialogUtil1(Activity activity, String initDate) {
		super(activity, initDate, DateUtil.ISO_DATE_FORMAT, false);
	}
}
