/*
 * Posts a comment on a food record to api/addcomment and closes the screen when the server reports
 * success. A "reply_id" extra switches it into reply mode. In that mode the rating bar is hidden,
 * the title reads "回复", and the request also carries related_ids and reply_id. The rating bar
 * listener keeps mRating current until the finish button sends it.
 */
package com.belnofen.livefood2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.ContentEditText;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class CommentFood extends LiveFoodBaseActivity implements RequestListener{
	
	@InjectExtra("food_record_id")
	private String mFoodRecordId;
	@InjectView(R.id.commentContentEditText)
	private ContentEditText mCommentContentEditText;
	@InjectView(R.id.commentTopBarTextView)
	private TextView mCommentTopBarTextView;
	@InjectView(R.id.finishButton)
	private Button mFinishButton;
	@InjectView(R.id.doCommonRatingBar)
	private RatingBar mDoCommonRatingBar;
	@InjectView(R.id.ratin_layout)
	private ViewGroup mRatingLayout;
	private String mReplyId = null;
	@Inject
	private IdentityInfo mIdentityInfo;
	private LiveFood2Application mApp;
	/**
	 * This rating is sent unchanged if the bar is never moved, which is always the case in reply
	 * mode because the bar is hidden there.
	 */
	private String mRating = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_food);
		// The value is null when the extra is absent, and that null is what selects comment mode.
		mReplyId = getIntent().getStringExtra("reply_id");
		if (mReplyId != null) {
			mRatingLayout.setVisibility(View.GONE);
			mCommentTopBarTextView.setText("回复");
		} else {
			mRatingLayout.setVisibility(View.VISIBLE);
			mCommentTopBarTextView.setText("评论");
		}
		mFinishButton.setOnClickListener(new CommentCompleteListener());
		mDoCommonRatingBar.setOnRatingBarChangeListener(new DoCommentListener());
		mApp = (LiveFood2Application) getApplication();
	}
	
	class CommentCompleteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The identity JSON forms the request envelope, and the comment itself goes under
				// its "data" key.
				final JSONObject json = mIdentityInfo.toJSON();
				final JSONObject data = new JSONObject();
				data.put("food_record_id", mFoodRecordId)
					.put("content", mCommentContentEditText.getText())
					.put("rating", mRating);
				if (mReplyId != null) {
					// In a reply, related_ids holds the current user's id, taken from
					// IdentityInfo.
					data.put("related_ids", mIdentityInfo.getId());
					data.put("reply_id", mReplyId);
				}
				json.put("data", data);
				mApp.request("api/addcomment", json, CommentFood.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class DoCommentListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// For example, 3.5 stars is sent as "3.5" and 4 stars as "4.0".
			mRating = String.valueOf(rating);
		}
	}

	@Override
	public void onSuccess(String result) {
		// The response body is ignored, and any success closes the screen.
		finish();
	}
}
