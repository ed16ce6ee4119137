/*
 * Shows the food log for a day chosen by scrolling a vertical calendar list. The gallery and
 * calorie views are refilled through switchAdapterDataByDate for the chosen date. While scrolling,
 * onScroll records the dates two and three rows below the first visible row. When scrolling stops,
 * onScrollStateChanged snaps to a row boundary and loads whichever of those two dates the snap
 * lands on. mPreDate remembers the last loaded date so the same day is not reloaded, and onResume
 * reloads mCurrentDate.
 */
package com.belnofen.livefood2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.CalenderAdapter;
import com.belnofen.livefood2.adapter.ICalenderAdapter;
import com.belnofen.livefood2.adapter.IFoodRecordListAdapter;
import com.belnofen.livefood2.util.CalendarHelper;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Date;

import roboguice.inject.InjectView;

public class FoodLog extends LiveFoodBaseActivity {

	@InjectView(R.id.homeTextBg)
	private ImageView mHomeTextBg;

	@InjectView(R.id.leftEatingCalorieTextView)
	private TextView mLeftEatingCalorieTextView;

	@InjectView(R.id.calorieNotifyLayout)
	private ViewGroup mCalorieNotifyLayout;

	@InjectView(R.id.eattingPregressImageView)
	private ImageView mEattingPregressImageView;

	@InjectView(R.id.calendarList)
	private ListView mCalendarListView;

	@InjectView(R.id.month)
	private TextView mMonthTextView;

	@InjectView(R.id.showFoodGallery)
	private Gallery mFoodGallery;

	@Inject
	@Named("LogGalleryAdapter")
	private IFoodRecordListAdapter mFoodRecordListAdapter;

	@Inject
	private ICalenderAdapter mCalenderAdapter;

	/**
	 * The date whose records are currently shown. All three date fields start out as this same
	 * object.
	 */
	private Date mPreDate = CalendarHelper.getDateObject();

	private Date mCurrentDate = mPreDate;

	private Date mNextCurrentDate = mPreDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_v2);
		mCalendarListView.setAdapter(mCalenderAdapter);
		mFoodGallery.setUnselectedAlpha(1);
		mFoodGallery.setAdapter((BaseAdapter) mFoodRecordListAdapter);

		mFoodRecordListAdapter.switchAdapterDataByDate(
				CalendarHelper.getDateObject(), mHomeTextBg,
				mLeftEatingCalorieTextView, mCalorieNotifyLayout,
				mEattingPregressImageView);
		mCalendarListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				final int firstItem = mCalendarListView.getFirstVisiblePosition();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Snaps to the nearer row. If the top row is more than half visible it stays
					// put and mCurrentDate is used; otherwise the list advances one row and
					// mNextCurrentDate is used. With a row 100 px high, a top of −30 (above −50)
					// keeps firstItem, and a top of −70 moves to firstItem + 1.
					View oneChild = mCalendarListView.getChildAt(0);
					int top = oneChild.getTop();
					int halfh = oneChild.getHeight() / 2;
					if (top > -halfh) {
						mCalendarListView.setSelectionFromTop(firstItem, 0);
						if (!mPreDate.equals(mCurrentDate)) {
							mFoodRecordListAdapter.switchAdapterDataByDate(
									mCurrentDate, mHomeTextBg,
									mLeftEatingCalorieTextView,
									mCalorieNotifyLayout,
									mEattingPregressImageView);
							mPreDate = mCurrentDate;
						}
					} else {
						mCalendarListView.setSelectionFromTop(firstItem + 1, 0);
						if (!mPreDate.equals(mNextCurrentDate)) {
							mFoodRecordListAdapter.switchAdapterDataByDate(
									mNextCurrentDate, mHomeTextBg,
									mLeftEatingCalorieTextView,
									mCalorieNotifyLayout,
									mEattingPregressImageView);
							// mCurrentDate also takes the next date, so later snaps and onResume
							// use the date now on screen.
							mPreDate = mCurrentDate = mNextCurrentDate;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The selected day is the item two rows below the first visible one, with the
				// candidate next day three rows below. getItemAtPosition therefore needs items at
				// those offsets.
				CalenderAdapter.DisplayDate displayDate = (CalenderAdapter.DisplayDate) mCalendarListView
						.getItemAtPosition(firstVisibleItem + 2);
				mMonthTextView.setText(displayDate.getMonth());
				// This java.util.Date constructor takes the year minus 1900 and a zero-based
				// month. getMonthValue is passed through unchanged as that month.
				mCurrentDate = new Date(displayDate.getYearValue() - 1900,
						displayDate.getMonthValue(), displayDate.getDayValue());

				displayDate = (CalenderAdapter.DisplayDate) mCalendarListView
						.getItemAtPosition(firstVisibleItem + 3);
				mNextCurrentDate = new Date(displayDate.getYearValue() - 1900,
						displayDate.getMonthValue(), displayDate.getDayValue());
			}
		});
	}

	@Override
	protected void onResume() {
		// On first start this runs right after the load in onCreate, so the adapter is filled
		// twice.
		mFoodRecordListAdapter.switchAdapterDataByDate(mCurrentDate,
				mHomeTextBg, mLeftEatingCalorieTextView, mCalorieNotifyLayout,
				mEattingPregressImageView);
		super.onResume();
	}

}
