/*
 * Mutable holder for one search request: the keywords, the Activity that results are delivered to,
 * and the identity info used by the queries. SearchFoodThread reads these fields after it pops the
 * task from the queue. The subclass SearchRecentFoodTask reuses the same fields, and its type
 * alone selects the recent-records query.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.app.Activity;

import com.belnofen.livefood2.domain.IdentityInfo;

public class SearchFoodTask implements ISearchFoodTask {
	/**
	 * The empty default is always replaced by the constructor, so a null keywords argument leaves
	 * this field null.
	 */
	private String mKeywords = "";
	private Activity mActivity = null;
	private IdentityInfo mIdentityInfo = null;

	public SearchFoodTask(String keywords, Activity activity,
			IdentityInfo identityInfo) {
		// All three values are stored as given, with no null checks; SearchRecentFoodTask passes
		// an empty string for keywords.
		this.mKeywords = keywords;
		this.mActivity = activity;
		this.mIdentityInfo = identityInfo;
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTask#getKeywords()
	 */
	@Override
	public String getKeywords() {
		// SearchFoodThread compares this value with the empty string to decide whether to add a
		// placeholder Food when no exact match exists.
		return mKeywords;
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTask#setKeywords(java.lang.String)
	 */
	@Override
	public void setKeywords(String keywords) {
		this.mKeywords = keywords;
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTask#getActivity()
	 */
	@Override
	public Activity getActivity() {
		// Passed to the adapter data setter, which posts the result update to this Activity's UI
		// thread.
		return mActivity;
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTask#setActivity(android.app.Activity)
	 */
	@Override
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTask#getIdentityInfo()
	 */
	@Override
	public IdentityInfo getIdentityInfo() {
		return mIdentityInfo;
	}

	/* (non-Javadoc)
	 * @see com.belnofen.livefood2.adapter.searchfood.ISearchFoodTask#setIdentityInfo(com.belnofen.livefood2.domain.IdentityInfo)
	 */
	@Override
	public void setIdentityInfo(IdentityInfo identityInfo) {
		this.mIdentityInfo = identityInfo;
	}

}
