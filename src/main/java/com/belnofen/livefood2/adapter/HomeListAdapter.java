/*
 * Feed list adapter that binds each HomeListItem to a row inflated from the layout id given at
 * construction. A new row caches its child views in a holder stored as the view tag, and recycled
 * rows reuse that holder. Binding loads the user and food photos through the shared image helper,
 * caps the shown comment count, hides the location line when it is empty, and makes the food photo
 * open FoodDetail for that item's id.
 */
package com.belnofen.livefood2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.activity.FoodDetail;
import com.belnofen.livefood2.domain.HomeListItem;
import com.belnofen.livefood2.ui.UserPhotoImageView;

public class HomeListAdapter extends GeneralArrayAdapter<HomeListItem> {

	public HomeListAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		HomeListItemViewHolder holder = null;

		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with false takes layout params from the list without attaching the
			// row; the list adds the row itself.
			row = inflater.inflate(getLayoutResourceId(), parent, false);

			holder = new HomeListItemViewHolder();
			holder.mUserPhoto = (UserPhotoImageView) row
					.findViewById(R.id.user_photo);
			holder.mNickname = (TextView) row.findViewById(R.id.nickname);
			holder.mCreatedAt = (TextView) row.findViewById(R.id.created_at);
			holder.mCommentCount = (TextView) row
					.findViewById(R.id.comment_count);
			holder.mCommentRating = (TextView) row
					.findViewById(R.id.comment_rating);
			holder.mFoodPhoto = (ImageView) row.findViewById(R.id.food_photo);
			holder.mFoodName = (TextView) row.findViewById(R.id.food_name);
			holder.mCalorie = (TextView) row.findViewById(R.id.calorie);
			holder.mLocation = (TextView) row.findViewById(R.id.location);
			holder.mLocationLayout = (LinearLayout) row
					.findViewById(R.id.locationLayout);
			// The tag lets recycled rows skip every findViewById lookup below.
			row.setTag(holder);
		} else {
			holder = (HomeListItemViewHolder) row.getTag();
		}

		HomeListItem item = getItem(position);

		// The drawable is passed to the helper as the default image for the user photo.
		getImageLoaderHelper().displayImage(item.getUserPhoto(),
				holder.mUserPhoto, R.drawable.ic_default_photo_v1);
		holder.mNickname.setText(item.getUserScreenname());
		holder.mCreatedAt.setText(item.getCreatedAt());
		// Counts above 99 show "99+": 150 shows "99+", 99 shows "99".
		if (item.getCommentCount() > 99) {
			holder.mCommentCount.setText("99+");
		} else {
			holder.mCommentCount
					.setText(String.valueOf(item.getCommentCount()));
		}
		holder.mCommentRating.setText(String.valueOf(item.getCommentRating()));
		getImageLoaderHelper().displayImage(item.getPhoto(), holder.mFoodPhoto,
				R.drawable.bg_default_food_v1);
		holder.mFoodName.setText(item.getName(14));
		holder.mCalorie.setText(String.valueOf(item.getCalorie()) + "千卡");
		// Every field, visibility included, is set on each bind because a recycled row still holds
		// the previous item's state; the location must be non-null, and an empty string hides the
		// whole layout.
		if (!item.getLocation().equals("")) {
			holder.mLocationLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mLocationLayout.setVisibility(View.GONE);
		}
		holder.mLocation.setText(item.getLocation());

		// Passes the item's user id, as a string, to the photo view.
		holder.mUserPhoto.setId(String.valueOf(item.getUserId()));

		// A new listener on each bind replaces the old one on a recycled row, so a tap opens the
		// item now shown.
		holder.mFoodPhoto.setOnClickListener(new FoodImageClickListener(
				getContext(), item.getId()));

		return row;
	}

	// more efficiently accessing the child views of a View
	static class HomeListItemViewHolder {
		protected UserPhotoImageView mUserPhoto;
		protected TextView mNickname;
		protected TextView mCreatedAt;
		protected TextView mCommentCount;
		protected TextView mCommentRating;
		protected ImageView mFoodPhoto;
		protected TextView mFoodName;
		protected TextView mCalorie;
		protected TextView mLocation;
		protected LinearLayout mLocationLayout;
	}

	/**
	 * Converts the int id to a string once, and sends it as the "food_record_id" extra.
	 */
	class FoodImageClickListener implements OnClickListener {

		private Context mContext;
		private String mFoodRecordId;

		public FoodImageClickListener(Context context, int id) {
			this.mContext = context;
			this.mFoodRecordId = String.valueOf(id);
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, FoodDetail.class);
			intent.putExtra("food_record_id", mFoodRecordId);

			mContext.startActivity(intent);
		}
	}
}
