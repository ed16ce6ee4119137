/*
 * Delivers search results to the injected search food adapter by posting a Runnable to the given
 * Activity's UI thread. The adapter is therefore updated on that thread and not on the worker
 * thread that built the list.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.app.Activity;

import com.belnofen.livefood2.adapter.ISearchFoodAdapter;
import com.belnofen.livefood2.domain.Food;
import com.google.inject.Inject;

import java.util.List;

public class SearchFoodAdapterDataSetter implements
		ISearchFoodAdapterDataSetter {
	@Inject
	private ISearchFoodAdapter mSearchFoodAdapter;

	@Override
	public void setDataToApdapter(List<Food> data, Activity activity) {
		activity.runOnUiThread(new SetAdapterData(data));
	}

	class SetAdapterData implements Runnable {

		List<Food> data;

		public SetAdapterData(List<Food> data) {
			this.data = data;
		}

		@Override
		public void run() {

			// A null list is dropped, so the adapter keeps whatever data it already had.
			if (data != null) {
				mSearchFoodAdapter.setFoodData(data);
			}

		}

	}

}
