package com.belnofen.livefood2.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date as a reader says it: 刚刚, N分钟前, N小时前, N天前, and the plain date after a month.
 */
public class ReadableDateFormat {
	private Date mDate;

	public ReadableDateFormat(Date date) {
		mDate = date;
	}

	@Override
	public String toString() {
		if (mDate == null) {
			return "";
		}
		// Example: 90 minutes gives 1小时前, 2 days 3 hours gives 2天前, and 30 days or more prints the
		// date. A future time reads as 刚刚.
		long minutes = (System.currentTimeMillis() - mDate.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mDate);
	}
}
