/*
 * Offers two buttons that both open UserList. They differ only in the "r" extra they pass,
 * "around" or "sina".
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.ui.GoToButton;

import roboguice.inject.InjectView;

public class ChooseSearchFriends extends LiveFoodBaseActivity{
	
	@InjectView(R.id.sinaFriendsButton)
	private GoToButton mSinaFriendsButton;
	@InjectView(R.id.aroundFriendsButton)
	private GoToButton mAroundFriendsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_search_friends);
		// Each GoToButton is handed its intent once, here, and starts it when tapped.
		mAroundFriendsButton.setIntent(
				new Intent(this, UserList.class)
				.putExtra("r", "around"));
		mSinaFriendsButton.setIntent(
				new Intent(this, UserList.class)
				.putExtra("r", "sina"));
	}
	
}
