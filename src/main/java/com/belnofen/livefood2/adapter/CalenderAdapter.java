/*
 * Grid adapter for a calendar of 93 consecutive days, built once from two days after today back to
 * 90 days before today, newest first. Each cell shows the day number: red for today, blue for days
 * the local food-record store reports as having records, dark gray otherwise. Record dates are
 * loaded on the first getView and kept for the adapter's life, so records added later change no
 * colours until a new adapter is built.
 */
package com.belnofen.livefood2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalenderAdapter extends BaseAdapter implements ICalenderAdapter {

	@Inject
	private LayoutInflater inflater;

	private List<DisplayDate> data;

	@Inject
	@Named("LocalFoodRecordDAO")
	private IFoodRecordDAO mLocalFoodRecordDAO;

	/**
	 * Dates in the same yyyy-MM-dd form that DisplayDate.toString produces; matching is by string
	 * equality.
	 */
	private Set<String> mHasRecordDate;

	/**
	 * Only the first ten characters, yyyy-MM-dd, of this pattern are used for comparison.
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ",
			Locale.CHINA);

	public CalenderAdapter() {
		data = new ArrayList<CalenderAdapter.DisplayDate>();
		// Runs inside the constructor, before field injection fills inflater and
		// mLocalFoodRecordDAO, so it must use neither.
		prepareData();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Loaded lazily here because injected fields are not yet available in the constructor.
		if (mHasRecordDate == null) {
			mHasRecordDate = mLocalFoodRecordDAO.getAllRecordDate();
		}
		View gridView = convertView;
		if (convertView == null) {
			gridView = inflater.inflate(R.layout.calender_item, null);
		}
		TextView tv = (TextView) gridView.findViewById(R.id.dayInCalendar);
		DisplayDate date = data.get(position);
		tv.setText(String.valueOf(date.getDayValue()));
		// Today wins over having records; the first ten characters of the formatted now, like
		// "Y-03-05", are compared with DisplayDate's string.
		if (date.toString().equals(
				mSimpleDateFormat.format(new Date()).subSequence(0, 10))) {
			tv.setTextColor(Color.RED);
		} else if (mHasRecordDate.contains(date.toString())) {
			tv.setTextColor(Color.BLUE);
		} else {
			tv.setTextColor(Color.DKGRAY);
		}
		return gridView;
	}

	private void prepareData() {

		Calendar c = Calendar.getInstance();
		// Starts two days ahead of today.
		c.add(Calendar.DAY_OF_MONTH, 2);
		data.add(new DisplayDate(c));
		// 92 more steps back: today+2 plus 92 entries ends at today-90, 93 cells in all.
		for (int d = 0; d < 92; d++) {
			c.add(Calendar.DAY_OF_MONTH, -1);
			data.add(new DisplayDate(c));
		}
	}

	/**
	 * 日期展示使用的数据Bean
	 * 
	 */
	public class DisplayDate {

		private int year;

		/**
		 * Stored as 1 to 12 because the constructor adds 1 to Calendar's zero-based MONTH.
		 */
		private int month; // from 1 to 12

		private int day; // from 1 to xx

		public DisplayDate(Calendar c) {
			this.year = c.get(Calendar.YEAR);
			this.month = c.get(Calendar.MONTH) + 1;
			this.day = c.get(Calendar.DAY_OF_MONTH);
		}

		public String getDay() {
			return day + "日";
		}

		public int getDayValue() {
			return day;
		}

		public String getMonth() {
			return month + "月";
		}

		public int getMonthValue() {
			// Converts back to Calendar's zero-based month, e.g. stored 3 returns 2.
			return month - 1;
		}

		public int getYearValue() {
			return year;
		}

		@Override
		public String toString() {
			// Pads month and day to two digits, e.g. month 3, day 5 gives "Y-03-05", so the string
			// matches record keys and today's formatted prefix.
			return year + "-" + (month > 9 ? month : "0" + month) + "-"
					+ (day > 9 ? day : "0" + day);
		}
	}
}
