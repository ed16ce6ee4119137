package com.belnofen.livefood2.activity;

import android.os.Bundle;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.UserListAdapter;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.net.UserListRequestListener;
import com.belnofen.livefood2.ui.UserListListView;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * A list of users from the route in the "r" extra (users/follow, users/followed, around, sina),
 * for the user in the optional "id" extra or else the signed-in user.
 */
public class UserList extends LiveFoodBaseActivity {
	@InjectView(R.id.profilesListView) private UserListListView mProfilesListView;
	/**
	 * The route is sent as given, for example users/follow.
	 */
	@InjectExtra("r") private String mR;
	@InjectExtra(value="id", optional=true) private String mId = "";
	@Inject private IdentityInfo mIdentityInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list);
		UserListAdapter adapter = new UserListAdapter(this, R.layout.user_list_item);
		mProfilesListView.setAdapter(adapter);
		try {
			// The request carries the signed-in identity plus touserid, the user whose list is
			// shown.
			JSONObject json = mIdentityInfo.toJSON();
			// An absent or empty id means the signed-in user's own list.
			json.put("touserid", mId.equals("") ? mIdentityInfo.getId() : mId);
			((LiveFood2Application) getApplication()).request(mR, json, new UserListRequestListener(adapter));
		} catch (JSONException e) {
			// A JSON error sends no request and leaves the list empty.
			e.printStackTrace();
		}
	}
}
