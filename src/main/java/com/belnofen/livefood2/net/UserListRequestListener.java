/*
 * Fills a user list adapter from a JSON response whose top-level object maps keys to user objects,
 * each turned into a UserListItem.
 */
package com.belnofen.livefood2.net;

import com.belnofen.livefood2.adapter.UserListAdapter;
import com.belnofen.livefood2.domain.UserListItem;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequestListener implements RequestListener {

	private UserListAdapter mAdapter;

	public UserListRequestListener(UserListAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void onSuccess(String response) {
		// The list is cleared before parsing, so a malformed response leaves it empty or holding
		// only the items added before the error, in key iteration order.
		mAdapter.clear();
		try {
			JSONObject responseObject = new JSONObject(response);
			Iterator<String> keys = responseObject.keys();
			while (keys.hasNext()) {
				mAdapter.add(new UserListItem(responseObject.getJSONObject(keys.next())));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
