/*
 * Image view that opens Profile for the user id given through setId; until an id is set, a tap
 * does nothing.
 */
package com.belnofen.livefood2.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belnofen.livefood2.activity.Profile;

/**
 * A user's photo; a tap opens that user's profile.
 */
public class UserPhotoImageView extends ImageView {
	private String mUserId;

	public UserPhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserId != null) {
					getContext().startActivity(new Intent(getContext(), Profile.class).putExtra("id", mUserId));
				}
			}
		});
	}

	/**
	 * This overloads View.setId(int) with a String parameter; it only records the user id and
	 * leaves the view's own int id unchanged.
	 */
	public void setId(String userId) {
		mUserId = userId;
	}
}
