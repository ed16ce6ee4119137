/*
 * Food search results adapter. Each search clears the current list and pushes a task onto the
 * injected queue; results arrive through setFoodData, which swaps the backing list and refreshes.
 * A blank query falls back to recent foods. Rows show the food name and calorie text through a
 * ViewHolder cached in each row's tag.
 */
package com.belnofen.livefood2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue;
import com.belnofen.livefood2.adapter.searchfood.SearchFoodTask;
import com.belnofen.livefood2.adapter.searchfood.SearchRecentFoodTask;
import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodAdapter extends BaseAdapter implements
		ISearchFoodAdapter {

	@Inject
	private Context mContext;

	@Inject
	private LayoutInflater mInflater;

	@Inject
	private ISearchFoodTaskQueue mSearchFoodTaskQueue;

	@Inject
	private IdentityInfo mIdentityInfo;

	private List<Food> mData = new ArrayList<Food>();

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Food getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			// Inflated with no parent, so the layout's own root params are not applied from the
			// list.
			convertView = mInflater.inflate(R.layout.findedfood_item, null);
			viewHolder = new ViewHolder();
			viewHolder.findedFoodNameTV = (TextView) convertView
					.findViewById(R.id.findedFoodName);
			viewHolder.findedFoodCalorieTV = (TextView) convertView
					.findViewById(R.id.findedFoodCalorie);
			convertView.setTag(viewHolder);
		}

		// The tag is read for both new and recycled rows.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.findedFoodNameTV.setText(mData.get(position).getName());
		viewHolder.findedFoodCalorieTV.setText(mData.get(position).getCalorieDisplay());
		return convertView;
	}

	static class ViewHolder {
		protected TextView findedFoodNameTV;
		protected TextView findedFoodCalorieTV;
	}

	public void searchFood(String keywords, Activity activity) {
		// Keywords must be non-null; blank or whitespace-only input such as "  " runs the
		// recent-food search instead.
		if (!"".equals(keywords.trim())) {
			// Cleared before the task is queued, so old results disappear while the search runs.
			clearFoodData();
			mSearchFoodTaskQueue
					.pushTask(new SearchFoodTask(keywords, activity,
							mIdentityInfo));
		} else {
			searchRecentFood(activity);
		}
	}

	@Override
	public void searchDefaultFood(Activity activity) {

	}
	
	private void changeData(String keywords){
	}

	@Override
	public void searchRecentFood(Activity activity) {
		// Clears the list first, so the recent-food task result replaces the earlier results.
		clearFoodData();
		mSearchFoodTaskQueue
				.pushTask(new SearchRecentFoodTask(activity, mIdentityInfo));
	}

	@Override
	public void setFoodData(List<Food> data) {
		// Adopts the caller's list without copying, so later clearFoodData calls empty that same
		// list.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public void clearFoodData() {
		mData.clear();
		notifyDataSetChanged();
	}

}
