package com.belnofen.livefood2.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the device's default time zone; strings are yyyy-MM-dd.
 */
public class CalendarHelper {

	/**
	 * Today at 00:00.
	 */
	public static Date getDateObject() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * The day x months from today, as yyyy-MM-dd.
	 */
	public static String getXMonthAfterCurrentDate(int x) {
		Calendar c = Calendar.getInstance();
		// Calendar clamps to the month's end: Jan 31 plus one month gives Feb 28 or 29.
		c.add(Calendar.MONTH, x);
		return format(c.getTime());
	}

	/**
	 * Today as yyyy-MM-dd.
	 */
	public static String getCurrentDateZH_CN() {
		return format(new Date());
	}

	/**
	 * Returns a new Date one day later; the argument stays as it is.
	 */
	public static Date addOneDayToDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding to DAY_OF_MONTH rolls over the month and year, e.g. Dec 31 becomes Jan 1.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
