/*
 * Contract for a food-record list adapter that can reload its data for a given day while updating
 * the summary views passed in, and can drop a single record.
 */
package com.belnofen.livefood2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belnofen.livefood2.domain.FoodRecord;

import java.util.Date;

public interface IFoodRecordListAdapter extends ListAdapter{

	public int switchAdapterDataByDate(Date date,
			View bgImageView, TextView leftEatingCalorieTextView, View calorieNotifyLayout, ImageView eattingProgressImageView);

	public void removeItem(FoodRecord fr);
}
