/*
 * Binds UserListItem entries into rows of an Android list, reusing recycled row views through a
 * view holder stored in each row's tag. A row is inflated from the layout id kept by the
 * superclass only when no recycled view is passed in. Each call then fills the nickname,
 * introduction and distance text and loads the photo through the superclass's image loader helper.
 */
package com.belnofen.livefood2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.UserListItem;

public class UserListAdapter extends GeneralArrayAdapter<UserListItem> {

	public UserListAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		UserListItemViewHolder holder;

		// With no recycled view, inflate a new row and look up its four child views once; saving
		// the holder as the tag lets later reuse skip every findViewById call.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(getLayoutResourceId(), parent, false);
			holder = new UserListItemViewHolder();
			holder.mNickname = (TextView) row.findViewById(R.id.nickname);
			holder.mIntroduction = (TextView) row.findViewById(R.id.introduction);
			holder.mUserPhoto = (ImageView) row.findViewById(R.id.user_photo);
			holder.mDistance = (TextView) row.findViewById(R.id.distance);
			row.setTag(holder);
		} else {
			// The cast holds because every row this adapter creates gets a UserListItemViewHolder
			// tag when it is inflated.
			holder = (UserListItemViewHolder) row.getTag();
		}

		final UserListItem userListItem = getItem(position);

		holder.mNickname.setText(userListItem.getScreenname());
		holder.mIntroduction.setText(userListItem.getIntroduction(14));
		holder.mDistance.setText(userListItem.getDistance());
		getImageLoaderHelper()
				.displayImage(userListItem.getPhoto(), holder.mUserPhoto,
						R.drawable.ic_default_photo_v1);
		return row;

	}

	/**
	 * Caches one row's child views so that a rebinding only sets their contents.
	 */
	static class UserListItemViewHolder {
		protected TextView mNickname;
		protected TextView mIntroduction;
		protected ImageView mUserPhoto;
		protected TextView mDistance;
	}

}
