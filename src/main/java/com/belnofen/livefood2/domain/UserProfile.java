/*
 * Holds one user's profile as parsed from a JSON object and exposes it mostly as display strings:
 * the numeric id and counts come back through String.valueOf, sex becomes a one-character label,
 * and the relation code becomes two booleans. The constructor fills every field through the
 * chained setters, each of which returns this.
 */
package com.belnofen.livefood2.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

	private int mId;

	private int mSex;

	private String mScreenname;

	private String mIntroduction;

	private String mLocation;

	private String mPhoto;

	private int mFollowsCount;

	private int mFansCount;

	/**
	 * Relation code: 1 means fan, 2 means follow and 3 means both, so 3 makes isFan and isFollow
	 * both true. The default 0 makes both false when the JSON has no "follow" key.
	 */
	private int mRelation = 0;

	public UserProfile(JSONObject json) throws JSONException {
		// Every key except "follow" is required. A missing or mistyped one makes getInt or
		// getString throw JSONException, and no profile is built.
		this.setId(json.getInt("user_id"))
				.setSex(json.getInt("data_sex"))
				.setScreenname(json.getString("info_nick_name"))
				.setIntroduction(json.getString("info_introduction"))
				.setLocation(json.getString("info_location"))
				.setPhoto(json.getString("info_photo"))
				.setFollowsCount(json.getInt("num_follows"))
				.setFansCount(json.getInt("num_fans"));
		if (json.has("follow")) {
			this.setRelation(json.getInt("follow"));
		}
	}

	public UserProfile setId(int id) {
		mId = id;
		return this;
	}

	public UserProfile setSex(int sex) {
		mSex = sex;
		return this;
	}

	public UserProfile setScreenname(String screenname) {
		mScreenname = screenname;
		return this;
	}

	public UserProfile setIntroduction(String introduction) {
		mIntroduction = introduction;
		return this;
	}

	public UserProfile setLocation(String location) {
		mLocation = location;
		return this;
	}

	public UserProfile setPhoto(String photo) {
		mPhoto = photo;
		return this;
	}

	public UserProfile setFollowsCount(int followsCount) {
		mFollowsCount = followsCount;
		return this;
	}

	public UserProfile setFansCount(int fansCount) {
		mFansCount = fansCount;
		return this;
	}

	public UserProfile setRelation(int relation) {
		mRelation = relation;
		return this;
	}

	public String getFollowsCount() {
		return String.valueOf(mFollowsCount);
	}

	public String getFansCount() {
		return String.valueOf(mFansCount);
	}

	public boolean isFan() {
		return mRelation == 1 || mRelation == 3;
	}

	public boolean isFollow() {
		return mRelation == 2 || mRelation == 3;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	public String getIntroduction(int length) {
		if (mIntroduction != null && mIntroduction.length() > length) {
			// Keeps length - 1 characters and appends "...". With length 10 and a 15-character
			// introduction, the result is 9 characters plus "...". A length of 0 or less on a
			// non-empty introduction makes substring throw.
			return mIntroduction.substring(0, length - 1) + "...";
		}
		return mIntroduction;
	}

	public String getId() {
		return String.valueOf(mId);
	}

	public String getSex() {
		// Only 0 maps to "女"; every other value, including unexpected ones, maps to "男".
		return (mSex == 0) ? "女" : "男";
	}

	public String getLocation() {
		return mLocation;
	}

	public String getScreenname() {
		return mScreenname;
	}

	public String getPhoto() {
		return mPhoto;
	}

	@Override
	public String toString() {
		return "UserProfile [mId=" + mId + ", mSex=" + mSex + ", mScreenname="
				+ mScreenname + ", mIntroduction=" + mIntroduction
				+ ", mLocation=" + mLocation + ", mPhoto=" + mPhoto
				+ ", mFollowsCount=" + mFollowsCount + ", mFansCount="
				+ mFansCount + ", mRelation=" + mRelation + "]";
	}
}
