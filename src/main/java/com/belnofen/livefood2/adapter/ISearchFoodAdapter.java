/*
 * Contract for a food search list adapter; searches take the calling activity, and results are set
 * or cleared through setFoodData and clearFoodData.
 */
package com.belnofen.livefood2.adapter;

import android.app.Activity;
import android.widget.ListAdapter;

import com.belnofen.livefood2.domain.Food;

import java.util.List;

public interface ISearchFoodAdapter extends ListAdapter {

	public void searchFood(String keywords, Activity activity);
	public void searchDefaultFood(Activity activity);
	public void searchRecentFood(Activity activity);
	public void setFoodData(List<Food> data);
	public void clearFoodData();
}
