/*
 * Shows one food record and its comments in a single ListView. A header view, inflated once in
 * onCreate, holds the record's fields, and the adapter rows below it show the comments. Every
 * onResume sends two requests through the application object. The api/getuserfood result is
 * written into the header by displayHeader, and the api/getcomment result replaces the adapter's
 * contents. Both callbacks rely on mHeader and mAdapter, which onCreate creates. Tapping a comment
 * row opens CommentFood with the record id plus that comment's id as reply_id, while the header's
 * post button opens it with the record id alone.
 */
package com.belnofen.livefood2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.GeneralArrayAdapter;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.Comment;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.GoToButton;
import com.belnofen.livefood2.ui.UserPhotoImageView;
import com.belnofen.livefood2.util.ImageLoaderHelper;
import com.belnofen.livefood2.util.ReadableDateFormat;
import com.google.inject.Inject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class FoodDetail extends LiveFoodBaseActivity {

	/**
	 * Read from the launching intent. It is the key of both requests and is passed on to every
	 * CommentFood intent.
	 */
	@InjectExtra("food_record_id")
	private String mFoodRecordId;

	@Inject
	private IdentityInfo mIdentityInfo;

	@Inject
	private ImageLoaderHelper mImageLoaderHelper;

	private GeneralArrayAdapter<Comment> mAdapter;

	private LiveFood2Application mApp;

	/**
	 * Inflated once and reused for every header refresh. displayHeader looks its child views up
	 * again on each call rather than caching them.
	 */
	private View mHeader;

	@InjectView(R.id.foodDetailCommonsListView)
	private ListView mFoodDetailCommonsListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail);
		mApp = (LiveFood2Application) getApplication();
		// The anonymous adapter reuses rows through CommentItemViewHolder, so findViewById runs
		// only when a row is first inflated.
		mAdapter = new GeneralArrayAdapter<Comment>(this,
				R.layout.comment_list_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CommentItemViewHolder holder;
				View v = convertView;
				// A null convertView means no recycled row is available, so a new one is inflated
				// and its child views are looked up once.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(getLayoutResourceId(), parent, false);
					holder = new CommentItemViewHolder();
					holder.mCommenterName = (TextView) v
							.findViewById(R.id.commenter_name);
					holder.mCommentContentTextView = (TextView) v
							.findViewById(R.id.commentContentTextView);
					holder.mCommentCreatedAtTextView = (TextView) v
							.findViewById(R.id.commentCreatedAtTextView);
					holder.mCommentPhotoImageView = (UserPhotoImageView) v
							.findViewById(R.id.commentPhotoImageView);
					holder.mCommentRatingRatingBar = (RatingBar) v
							.findViewById(R.id.commentRatingRatingBar);
					// The holder is stored as the view's tag, which recycled rows read back.
					v.setTag(holder);
				} else {
					holder = (CommentItemViewHolder) v.getTag();
				}
				// Recycled rows still show the previous comment's values, so every field,
				// including the photo's user id and image, is rebound for each position.
				Comment comment = getItem(position);
				holder.mCommenterName.setText(comment.getTitle(14));
				holder.mCommentContentTextView.setText(comment.getContent());
				holder.mCommentCreatedAtTextView.setText(comment.getCreatedAt());
				holder.mCommentRatingRatingBar.setRating(comment.getRating());
				holder.mCommentPhotoImageView.setId(String.valueOf(comment
						.getUserId()));
				mImageLoaderHelper.displayImage(comment.getPhoto(),
						holder.mCommentPhotoImageView,
						R.drawable.ic_default_photo_v1);
				return v;
			}
		};

		mHeader = getLayoutInflater().inflate(R.layout.food_detail_header, null);
		// The header is added before setAdapter, which older ListView versions require.
		mFoodDetailCommonsListView.addHeaderView(mHeader);
		mFoodDetailCommonsListView.setAdapter(mAdapter);
		mFoodDetailCommonsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position 0 is the header view, not a comment
						if (position < 1) {
							return;
						}
						Intent intent = new Intent(FoodDetail.this,
								CommentFood.class);
						intent.putExtra("food_record_id", mFoodRecordId);
						// The header occupies list position 0, so the comment index is position −
						// 1. For example, tapping position 3 replies to adapter item 2.
						intent.putExtra(
								"reply_id",
								String.valueOf(mAdapter.getItem(position - 1)
										.getId()));
						startActivity(intent);
					}
				});

	}

	/**
	 * Parses the reply as a JSON array and uses only its first element; an empty array leaves the
	 * header as it was. A JSONException from a missing key stops filling partway, so fields set
	 * before it keep their new values and later ones keep their old ones.
	 */
	private void displayHeader(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);

			if (jsonArray.length() > 0) {
				JSONObject json = jsonArray.getJSONObject(0);

				LinearLayout locationLayout = (LinearLayout) mHeader
						.findViewById(R.id.locationLayout);

				ImageView photo = (ImageView) mHeader
						.findViewById(R.id.food_photo);

				TextView name = (TextView) mHeader.findViewById(R.id.food_name);
				TextView calorie = (TextView) mHeader
						.findViewById(R.id.calorie);
				GoToButton postComment = (GoToButton) mHeader
						.findViewById(R.id.post_comment);

				RatingBar rating = (RatingBar) mHeader.findViewById(R.id.rating);
				TextView commentCount = (TextView) mHeader
						.findViewById(R.id.comment_count);
				TextView location = (TextView) mHeader
						.findViewById(R.id.location);

				TextView createdAt = (TextView) mHeader
						.findViewById(R.id.created_at);

				// created_at is expected in "yyyy-MM-dd HH:mm:ss" form. Its own catch means a bad
				// date only leaves that one field unchanged while the rest of the header is still
				// filled.
				DateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				try {
					createdAt.setText(new ReadableDateFormat(df.parse(json
							.getString("created_at"))).toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				JSONObject user = json.getJSONObject("user");
				TextView nickname = (TextView) mHeader
						.findViewById(R.id.nickname);
				nickname.setText(user.getString("info_nick_name"));

				UserPhotoImageView userPhoto = (UserPhotoImageView) mHeader
						.findViewById(R.id.user_photo);
				userPhoto.setId(user.getString("user_id"));

				mImageLoaderHelper.displayImage(user.getString("info_photo"),
						userPhoto, R.drawable.ic_default_photo_v1);
				mImageLoaderHelper
						.displayImage(json.getString("image"), photo,
								R.drawable.food_detail_image_bg_v1);
				name.setText(json.getString("name"));
				calorie.setText("卡路里：" + json.getString("calorie") + "大卡");
				commentCount.setText(json.getString("comment_count")
						+ "份点评的平均分是：");
				// comment_rating is read as a string and converted to a float for the RatingBar.
				rating.setRating(Float.valueOf(json.getString("comment_rating")));
				String locationText = json.getString("location");
				// An empty or whitespace-only location hides the whole location row; the text is
				// still set either way.
				if (locationText.trim().equals("")) {
					locationLayout.setVisibility(View.GONE);
				} else {
					locationLayout.setVisibility(View.VISIBLE);
				}
				location.setText(locationText);
				// Unlike a row tap, this intent carries no reply_id, so CommentFood opens for a
				// new comment on the record.
				postComment.setIntent(new Intent(this, CommentFood.class)
						.putExtra("food_record_id", mFoodRecordId));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on every return to the screen, such as after CommentFood closes, so a newly posted
	 * comment shows up.
	 */
	@Override
	protected void onResume() {
		try {
			JSONObject json = mIdentityInfo.toJSON();
			JSONObject data = new JSONObject();
			data.put("id", mFoodRecordId);
			// limit 1 and offset 0 request the single record with this id, which matches
			// displayHeader reading only element 0.
			json.put("data", data).put("limit", "1").put("offset", "0");
			mApp.request("api/getuserfood", json, new RequestListener() {

				@Override
				public void onSuccess(String result) {
					displayHeader(result);
				}
			});
			json = mIdentityInfo.toJSON();
			JSONObject where = new JSONObject();
			where.put("food_record_id", mFoodRecordId);
			json.put("where", where);
			mApp.request("api/getcomment", json, new RequestListener() {

				@Override
				public void onSuccess(String result) {
					// Clearing first makes the reply replace the list rather than append to it. If
					// parsing fails, the list keeps only the comments added before the failure.
					mAdapter.clear();
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							Comment comment = new Comment(
									jsonArray.getJSONObject(i));
							comment.setTitle(comment.getTitle());
							mAdapter.add(comment);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Caches one comment row's child views; it is stored in the row's tag.
	 */
	static class CommentItemViewHolder {
		protected TextView mCommenterName;
		protected TextView mCommentContentTextView;
		protected TextView mCommentCreatedAtTextView;
		protected UserPhotoImageView mCommentPhotoImageView;
		protected RatingBar mCommentRatingRatingBar;
	}
}
