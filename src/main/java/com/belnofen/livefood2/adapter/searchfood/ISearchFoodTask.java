/*
 * Describes one food search request: the keywords to match, the Activity that receives results,
 * and the identity info passed to the queries.
 */
package com.belnofen.livefood2.adapter.searchfood;

import android.app.Activity;

import com.belnofen.livefood2.domain.IdentityInfo;

public interface ISearchFoodTask {
	public String getKeywords();

	public void setKeywords(String keywords);

	public Activity getActivity();

	public void setActivity(Activity activity);

	public IdentityInfo getIdentityInfo();

	public void setIdentityInfo(IdentityInfo identityInfo);
}
