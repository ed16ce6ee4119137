/*
 * Food-log adapter for one day's records. switchAdapterDataByDate stores the summary views,
 * cancels any running load and starts a CommitAsyncTask with three runnables: an empty one, one
 * that queries the local DAO into mTempData, and one that copies mTempData into mData and
 * notifies. notifyDataSetChanged is overridden to refresh the summary: calories left against the
 * target from FoodCalcurelator, a cropped progress bitmap, and a background view shown only when
 * the day is empty.
 */
package com.belnofen.livefood2.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.common.CommitAsyncTask;
import com.belnofen.livefood2.component.IFoodRecordItemInflater;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.SportInfomation;
import com.belnofen.livefood2.domain.dao.local.LocalFoodRecordDAO;
import com.belnofen.livefood2.image.BitmapHelper;
import com.belnofen.livefood2.util.FoodCalcurelator;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogGalleryAdapter extends BaseAdapter implements IFoodRecordListAdapter {

	private List<FoodRecord> mData = new ArrayList<FoodRecord>();

	/**
	 * Staging list for the DAO result, copied into mData by the last runnable.
	 */
	private List<FoodRecord> mTempData = new ArrayList<FoodRecord>();

	@Inject
	@Named("LogItemInflater")
	private IFoodRecordItemInflater mLogItemInflater;

	@Inject
	private LocalFoodRecordDAO mFoodRecordDAO;

	@Inject
	private SportInfomation mSportInfomation;

	private View mBgImageView;

	private TextView mLeftEatingCalorieTextView;

	private View mCalorieNotifyLayout;

	private ImageView mEattingProgressImageView;

	private Date mDate;

	/**
	 * Kept so that a later date switch can cancel the load still running.
	 */
	private CommitAsyncTask mCurrentAsyncTask = null;

	private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodRecord fr = mData.get(position);
		return mLogItemInflater.inflate(fr, position, convertView, parent,
				this);
	}

	public int switchAdapterDataByDate(final Date date, View bgImageView,
			TextView leftEatingCalorieTextView, View calorieNotifyLayout,
			ImageView eattingProgressImageView) {
		// Stored before the load because notifyDataSetChanged uses them; these fields start null,
		// so notify or removeItem must not run before the first switch.
		mDate = date;
		mBgImageView = bgImageView;
		mLeftEatingCalorieTextView = leftEatingCalorieTextView;
		mCalorieNotifyLayout = calorieNotifyLayout;
		mEattingProgressImageView = eattingProgressImageView;

		if (mCurrentAsyncTask != null) {
			// Cancels the previous load before a new date's load starts.
			mCurrentAsyncTask.cancel(true);
		}
		mCurrentAsyncTask = new CommitAsyncTask();
		mCurrentAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
			}
		}, new Runnable() {

			@Override
			public void run() {
				mTempData.clear();
				// Replaces mTempData with the list the DAO returns; the clear above only empties
				// the old list.
				mTempData = mFoodRecordDAO.findByDate(date);
			}
		}, new Runnable() {
			@Override
			public void run() {
				mData.clear();
				// Copies element by element, so mData keeps its own list instance.
				for (FoodRecord fr : mTempData) {
					mData.add(fr);
				}
				notifyDataSetChanged();
			}

		});
		return mData.size();
	}

	private void switchHomeTextBg(int itemNum, View view) {
		// Zero items shows the view; otherwise it is made INVISIBLE, which keeps its layout space.
		if (itemNum == 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	private float getSumCalorieByData() {
		float sumCalorie = 0;
		for (FoodRecord fr : mData) {
			// Each record's calorie is a string parsed as a float; a non-numeric value throws
			// NumberFormatException.
			sumCalorie += Float.parseFloat(fr.getCalorie());
		}
		return sumCalorie;
	}

	public void removeItem(FoodRecord fr) {
		// Removes by equals from the in-memory list only; the DAO is not touched.
		mData.remove(fr);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (mData.size() == 0) {
			mCalorieNotifyLayout.setVisibility(View.GONE);
		} else {
			mCalorieNotifyLayout.setVisibility(View.VISIBLE);
			double actureRMR = FoodCalcurelator.getActureRMR(mSportInfomation);// 需要摄入的食物热量
			// Target 1800 and eaten 2000 gives -200, shown as "0"; eaten 1234.56 gives 565.44,
			// shown as "565.4".
			float leftEatingCalorie = (float) (actureRMR - getSumCalorieByData());
			mLeftEatingCalorieTextView.setText(String
					.valueOf(leftEatingCalorie < 0 ? 0 : mDecimalFormat
							.format(leftEatingCalorie)));
			// eating progress bar
			Bitmap bitmap = BitmapFactory.decodeResource(
					mEattingProgressImageView.getResources(),
					R.drawable.bg_calorie_progressbar_v1);
			// Eaten divided by target, e.g. 900 / 1800 = 0.5; a null result keeps the current
			// image.
			Bitmap bm = BitmapHelper.getChildBitmap(bitmap, getSumCalorieByData()
					/ actureRMR);
			if (bm != null) {
				mEattingProgressImageView.setImageBitmap(bm);
			}

		}
		// Runs on every notify, whether the list is empty or not.
		switchHomeTextBg(mData.size(), mBgImageView);
	}
}
