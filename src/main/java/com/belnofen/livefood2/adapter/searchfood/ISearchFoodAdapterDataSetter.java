/*
 * Declares how a list of found Food items reaches an adapter, given an Activity.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.app.Activity;

import com.belnofen.livefood2.domain.Food;

import java.util.List;

public interface ISearchFoodAdapterDataSetter {
	public void setDataToApdapter(List<Food> data, Activity activity);
}
