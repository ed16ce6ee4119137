/*
 * Keeps one set of Sina Weibo login values (source id, site, access token and secret) in a
 * preferences store named "auth_sinaweibo" through SharedPreferencesHelper. Each value is read and
 * written by key on every call instead of being cached in the object. Setters chain, and save
 * hands the pending writes to the helper's commit.
 */
package com.belnofen.livefood2.domain.auth;

import android.content.Context;

import com.belnofen.livefood2.util.SharedPreferencesHelper;
import com.google.inject.Inject;
import com.google.inject.Provider;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboAuth {

	private static final String FROM_ID = "from_id";

	private static final String FROM_SITE = "FROM_SITE";

	private static final String ACCESS_TOKEN = "access_token";

	private static final String ACCESS_TOKEN_SECRET = "access_token_secret";

	/**
	 * Static injection: this provider must be set before any instance is created, because the
	 * field initializer below calls get() during construction.
	 */
	@Inject
	private static Provider<Context> mContextProvider;

	private SharedPreferencesHelper mSpHelper = new SharedPreferencesHelper(
			mContextProvider.get(), "auth_sinaweibo");

	public SinaWeiboAuth() {
	}

	public String getFromId() {
		return mSpHelper.getValue(FROM_ID);
	}

	public String getFromSite() {
		return mSpHelper.getValue(FROM_SITE);
	}

	public String getAccessToken() {
		return mSpHelper.getValue(ACCESS_TOKEN);
	}

	public String getAccessTokenSecret() {
		return mSpHelper.getValue(ACCESS_TOKEN_SECRET);
	}

	public SinaWeiboAuth setFromId(String fromId) {
		mSpHelper.putValue(FROM_ID, fromId);
		return this;
	}

	public SinaWeiboAuth setFromSite(String fromSite) {
		mSpHelper.putValue(FROM_SITE, fromSite);
		return this;
	}

	public SinaWeiboAuth setAccessToken(String accessToken) {
		mSpHelper.putValue(ACCESS_TOKEN, accessToken);
		return this;
	}

	public SinaWeiboAuth setAccessTokenSecret(String accessTokenSecret) {
		mSpHelper.putValue(ACCESS_TOKEN_SECRET, accessTokenSecret);
		return this;
	}

	/**
	 * True when the id, the site or the token equals the empty string; the secret is not checked.
	 */
	public boolean empty() {
		return getFromId().equals("") || getFromSite().equals("")
				|| getAccessToken().equals("");
	}

	public void save() {
		mSpHelper.commit();
	}

	public void delete() {
		// Writes "" to all four keys, including the secret, then commits them in one save call.
		this.setFromId("").setAccessToken("").setAccessTokenSecret("")
				.setFromSite("").save();
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			// The site goes out under "from_site", not under the stored key "FROM_SITE". A
			// JSONException is printed, and whatever was put before it is returned.
			json.put(ACCESS_TOKEN, getAccessToken())
					.put(ACCESS_TOKEN_SECRET, getAccessTokenSecret())
					.put(FROM_ID, getFromId()).put("from_site", getFromSite());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		return "SiteIdentity [accessToken=" + getAccessToken()
				+ ", accessTokenSecret=" + getAccessTokenSecret()
				+ ", fromId=" + getFromId() + ", fromSite=" + getFromSite()
				+ "]";
	}

}
