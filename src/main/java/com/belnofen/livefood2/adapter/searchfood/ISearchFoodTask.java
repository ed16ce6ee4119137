package com.belnofen.livefood2.adapter.searchfood;

import android.app.Activity;

import com.belnofen.livefood2.domain.IdentityInfo;

/**
 * Carries one search request: keywords, the activity that receives results, and identity.
 */
public interface ISearchFoodTask {
	public String getKeywords();

	public void setKeywords(String mKeywords);

	public Activity getActivity();

	public void setActivity(Activity mActivity);

	public IdentityInfo getIdentityInfo();

	public void setIdentityInfo(IdentityInfo mIdentityInfo);
}
