/*
 * Builds an AlertDialog around the common_datetime layout, seeds its DatePicker and optional
 * TimePicker from initDateTime, and registers itself as listener on both. Every change funnels
 * into onDateChanged, which rebuilds the time from the pickers' current values, formats it with
 * the instance pattern into dateTime and shows it as the title. The positive button copies
 * dateTime into the caller's TextView. The pattern and withTime are fixed by the constructors,
 * which is how the subclass switches to date-only mode.
 */
package com.solrolin.fybanks.b2b.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.solrolin.fybanks.b2b.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：打开时停在 initDateTime（无法解析时为当前时间），
 * 点“设置”后把所选时间按 yyyy-MM-dd HH:mm 写入传入的输入框
 */
public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener {

	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat format;
	/** false 时只选日期，时间选择器隐藏 */
	private boolean withTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dialog;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		// Public form: minute precision with the time picker shown.
		this(activity, initDateTime, DateUtil.DATE_HOUR_MINUTE_FORMAT, true);
	}

	protected DateTimePickDialogUtil(Activity activity, String initDateTime, String pattern,
			boolean withTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		// The same format both parses initDateTime and formats the result, so the initial text is
		// only picked up if it uses this pattern.
		this.format = new SimpleDateFormat(pattern);
		this.withTime = withTime;
	}

	/**
	 * 弹出选择框，确定后把结果写入 inputDate
	 */
	public void dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);

		Calendar calendar = getInitCalendar();
		// Passing this to init routes later date changes to onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		if (withTime) {
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(this);
		} else {
			timePicker.setVisibility(View.GONE);
		}

		// The title starts as the raw initDateTime and is replaced by the formatted value right
		// after show.
		dialog = new AlertDialog.Builder(activity).setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", null).show();
		// Must run after dialog is assigned, because onDateChanged calls dialog.setTitle. It also
		// fills dateTime, so pressing 设置 without touching the pickers writes the initial value.
		onDateChanged(null, 0, 0, 0);
	}

	/**
	 * 选择变化时重新计算结果并显示在标题上
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The callback arguments are ignored and values are read from the pickers, so date and
		// time changes share one path.
		Calendar calendar = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, and in date-only mode also the hour and minute,
		// so only the picked fields reach the output.
		calendar.clear();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if (withTime) {
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
			calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		}
		dateTime = format.format(calendar.getTime());
		dialog.setTitle(dateTime);
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Delegates with dummy arguments, which onDateChanged ignores.
		onDateChanged(null, 0, 0, 0);
	}

	private Calendar getInitCalendar() {
		Calendar calendar = Calendar.getInstance();
		// Null or blank text skips parsing, and surrounding spaces are trimmed before parsing.
		if (initDateTime != null && initDateTime.trim().length() > 0) {
			try {
				calendar.setTime(format.parse(initDateTime.trim()));
			} catch (ParseException e) {
				// 文本不是该格式时从当前时间开始
			}
		}
		return calendar;
	}
}
