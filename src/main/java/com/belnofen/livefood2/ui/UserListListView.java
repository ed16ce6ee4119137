/*
 * ListView for layout XML that opens Profile for a tapped row, passing the row's user id as the
 * string extra "id".
 */
package com.belnofen.livefood2.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.livefood2.activity.Profile;
import com.belnofen.livefood2.domain.UserListItem;

/**
 * A list of users; a tap on one opens that user's profile.
 */
public class UserListListView extends ListView {

	public UserListListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter must hold UserListItem objects for this cast; the numeric id is sent
				// as a String, the same form UserPhotoImageView sends.
				UserListItem item = (UserListItem) parent.getItemAtPosition(position);
				getContext().startActivity(new Intent(getContext(), Profile.class)
						.putExtra("id", String.valueOf(item.getId())));
			}
		});
	}
}
