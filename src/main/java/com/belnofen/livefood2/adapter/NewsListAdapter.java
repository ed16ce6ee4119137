/*
 * News list adapter over the shared ArrayAdapter base. Each row caches its child views in a holder
 * stored in the row's tag, so recycled rows skip the lookups. Each bind sets the title, content,
 * time and rating, and loads the poster's photo through the shared image helper.
 */
package com.belnofen.livefood2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.News;
import com.belnofen.livefood2.ui.UserPhotoImageView;

public class NewsListAdapter extends GeneralArrayAdapter<News> {

	public NewsListAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		NewsItemViewHolder holder = null;

		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with false takes layout params from the list without attaching the
			// row.
			row = inflater.inflate(getLayoutResourceId(), parent, false);

			holder = new NewsItemViewHolder();

			holder.mTitle = (TextView) row.findViewById(R.id.title);
			holder.mContent = (TextView) row.findViewById(R.id.content);
			holder.mCreatedAt = (TextView) row.findViewById(R.id.created_at);
			holder.mPhoto = (UserPhotoImageView) row.findViewById(R.id.photo);
			holder.mRating = (RatingBar) row.findViewById(R.id.rating);

			// Later binds of this recycled row read the holder back from the tag.
			row.setTag(holder);
		} else {
			holder = (NewsItemViewHolder) row.getTag();
		}

		News item = getItem(position);

		holder.mTitle.setText(item.getTitle(14));
		holder.mContent.setText(item.getContent());
		holder.mCreatedAt.setText(item.getCreatedAt());
		// The rating bar is shown only for positive ratings, e.g. 0 hides it; the value is still
		// set while hidden, so a recycled row never shows an old rating.
		if (item.getRating() > 0) {
			holder.mRating.setVisibility(View.VISIBLE);
		} else {
			holder.mRating.setVisibility(View.GONE);
		}
		holder.mRating.setRating(item.getRating());

		// The photo view gets the user id as a string before the image load starts.
		holder.mPhoto.setId(String.valueOf(item.getUserId()));
		getImageLoaderHelper().displayImage(item.getPhoto(), holder.mPhoto,
				R.drawable.ic_default_photo_v1);

		return row;
	}

	// more efficiently accessing the child views of a View
	static class NewsItemViewHolder {
		protected TextView mTitle;
		protected TextView mContent;
		protected TextView mCreatedAt;
		protected UserPhotoImageView mPhoto;
		protected RatingBar mRating;
	}

}
