/*
 * A text view holding a date, shown as Chinese year-month-day text. Its starting value is today
 * shifted by year, month and day offsets read from layout attributes. Tapping it opens a date
 * picker whose choice replaces the value.
 */
package com.belnofen.livefood2.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belnofen.livefood2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 定制的日期选择文本框，最终可得到 yyyy-MM-dd 的日期格式
 *
 */
public class DateTextView extends TextView {

	private Calendar mValue = Calendar.getInstance();

	/**
	 * Offsets from today read from attributes; they stay 0 when absent or when the one-argument
	 * constructor is used, which skips reading them.
	 */
	private int mYear, mMonth, mDay;

	public DateTextView(Context context) {
		super(context);
		init();
	}

	public DateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readCustomAttrs(attrs);
		init();
	}

	public DateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readCustomAttrs(attrs);
		init();
	}

	public String getValue() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return df.format(mValue.getTime());
	}

	public void setValue(String value) {
		// Expects three dash-separated numbers in year, month, day order; fewer parts throw
		// ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
		String[] subValues = value.split("-");
		mValue.set(Calendar.YEAR, Integer.parseInt(subValues[0]));
		// Calendar months count from 0, so a month part of 03 is stored as 2.
		mValue.set(Calendar.MONTH, Integer.parseInt(subValues[1]) - 1);
		mValue.set(Calendar.DATE, Integer.parseInt(subValues[2]));
		setText(getDate(mValue));
	}

	private void readCustomAttrs(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomValue);
		final int count = typedArray.getIndexCount();
		for (int i = 0; i < count; ++i) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				case R.styleable.CustomValue_value_year:
					mYear = typedArray.getInteger(R.styleable.CustomValue_value_year, 0);
					break;
				case R.styleable.CustomValue_value_month:
					mMonth = typedArray.getInteger(R.styleable.CustomValue_value_month, 0);
					break;
				case R.styleable.CustomValue_value_day:
					mDay = typedArray.getInteger(R.styleable.CustomValue_value_day, 0);
					break;
			}
		}
		typedArray.recycle();
	}

	private void init() {
		// Runs after readCustomAttrs in the attribute constructors, so the offsets apply.
		// Out-of-range sums roll over under the lenient default calendar: day 30 of a 31-day month
		// plus an mDay of 5 gives day 35, which becomes the 4th of the next month.
		mValue.set(Calendar.YEAR, mValue.get(Calendar.YEAR) + mYear);
		mValue.set(Calendar.MONTH, mValue.get(Calendar.MONTH) + mMonth);
		mValue.set(Calendar.DATE, mValue.get(Calendar.DATE) + mDay);
		setText(getDate(mValue));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The picker's month is 0-based like Calendar's, so it is stored without
						// adjustment; hour and minute keep their values from when the view was
						// created.
						mValue.set(year, monthOfYear, dayOfMonth);
						setText(getDate(mValue));
					}
				}, mValue.get(Calendar.YEAR), mValue.get(Calendar.MONTH), mValue.get(Calendar.DATE)).show();
			}
		});
	}

	private String getDate(Calendar c) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		return df.format(c.getTime());
	}
}
