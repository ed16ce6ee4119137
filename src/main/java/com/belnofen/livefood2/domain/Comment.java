/*
 * Comment on a food record, built from a server JSON object. The constructor chains setters that
 * take strings and convert them: ids to int, rating to float, and created_at parsed to a Date.
 * getCreatedAt turns that Date back into readable text for display.
 */
package com.belnofen.livefood2.domain;

import com.belnofen.livefood2.util.ReadableDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
	private int mId;			// comment id
	private int mUserId;		// user id
	private int mRecordId;		// food record id
	private String mTitle;		// comment title
	private String mContent;	// comment content
	private String mPhoto;		// user photo
	private float mRating = 0;	// foodRecord rating
	private Date mCreatedAt;

	/**
	 * Every key read is required: a missing key makes getString throw JSONException. A non-numeric
	 * id or rating throws NumberFormatException from the setters.
	 */
	public Comment(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getString("id"))
			.setUserId(jsonObject.getString("user_id"))
			.setRecordId(jsonObject.getString("food_record_id"))
			.setContent(jsonObject.getString("content"))
			.setRating(jsonObject.getString("rating"))
			.setCreatedAt(jsonObject.getString("created_at"))
			.setPhoto(jsonObject.getString("photo"));
		// An empty title falls back to the commenter's nickname.
		String title = jsonObject.getString("title");
		if (title != null && !title.equals("")) {
			setTitle(title);
		}
		else {
			setTitle(jsonObject.getString("nickname"));
		}
	}

	public int getId() {
		return mId;
	}

	public Comment setId(String id) {
		mId = Integer.valueOf(id);
		return this;
	}

	public int getUserId() {
		return mUserId;
	}

	public Comment setUserId(String user_id) {
		mUserId = Integer.valueOf(user_id);
		return this;
	}

	public int getRecordId() {
		return mRecordId;
	}

	public Comment setRecordId(String record_id) {
		mRecordId = Integer.valueOf(record_id);
		return this;
	}


	public String getContent() {
		return mContent;
	}

	public Comment setContent(String content) {
		mContent = content;
		return this;
	}

	public float getRating() {
		return mRating;
	}

	public Comment setRating(String rating) {
		mRating = Float.valueOf(rating);
		return this;
	}

	public String getCreatedAt() {
		// Returns text built by ReadableDateFormat, not the stored Date.
		ReadableDateFormat rdf = new ReadableDateFormat(mCreatedAt);
		return rdf.toString();
	}

	public Comment setCreatedAt(String createdAt) {
		// Expects the pattern yyyy-MM-dd HH:mm:ss, read in the China locale. On a parse failure
		// the stack trace is printed and mCreatedAt keeps its previous value, which is null for a
		// new object.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			mCreatedAt = df.parse(createdAt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return this;
	}

	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * A longer title keeps n-1 characters plus "...", e.g. n=5 turns "abcdefg" into "abcd...".
	 * With a non-empty title, n must be at least 1 or substring throws.
	 */
	public String getTitle(int n) {
		if (mTitle != null && mTitle.length() > n)
			return mTitle.substring(0, n-1) + "...";
		return mTitle;
	}

	public Comment setTitle(String title) {
		mTitle = title;
		return this;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public Comment setPhoto(String url) {
		mPhoto = url;
		return this;
	}

	@Override
	public String toString() {
		return "Comment [mId=" + mId + ", mUserId=" + mUserId + ", mRecordId=" + mRecordId + 
				", mTitle=" + mTitle + ", mContent=" + mContent + ", mPhoto=" +	mPhoto + 
				", mRating=" + mRating + ", mCreatedAt=" + mCreatedAt + "]";
	}


}
