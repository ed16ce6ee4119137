/*
 * A search task with empty keywords; its type alone makes SearchFoodThread query recent food
 * records for the identity.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.app.Activity;

import com.belnofen.livefood2.domain.IdentityInfo;

public class SearchRecentFoodTask extends SearchFoodTask implements
		ISearchFoodTask {

	public SearchRecentFoodTask(Activity activity, IdentityInfo identityInfo) {

		super("", activity, identityInfo);
	}

}
