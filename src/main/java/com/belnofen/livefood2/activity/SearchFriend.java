/*
 * Lists users for friend search: a default list when the screen opens, then a list filtered by
 * nickname as the user types. Both requests go to api/getfriendlist with the identity JSON. Each
 * request gets a new UserListRequestListener bound to the same adapter, which fills the shared
 * list view.
 */
package com.belnofen.livefood2.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.UserListAdapter;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.net.UserListRequestListener;
import com.belnofen.livefood2.ui.UserListListView;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class SearchFriend extends LiveFoodBaseActivity {
	@InjectView(R.id.searchFriendEditText) private TextView mSearchFriendEditText;
	@InjectView(R.id.searchedFriendsListView) private UserListListView mSearchedFriendsListView;
	
	@Inject private IdentityInfo mIdentityInfo;
	
	private LiveFood2Application mApp;
	
	private UserListAdapter mAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend);
        
        mApp = (LiveFood2Application)getApplication();
        
        mSearchFriendEditText.addTextChangedListener(new MyTextWatcher());
        mAdapter = new UserListAdapter(this,R.layout.user_list_item);
        mSearchedFriendsListView.setAdapter(mAdapter);
        
        getDefaultFriends();
    }
    
    private void getDefaultFriends(){
    	try {
			JSONObject json = mIdentityInfo.toJSON();
			// The limit is sent as the string "20", not as a number.
			json.put("limit", "20");
	    	mApp.request("api/getfriendlist", json, new UserListRequestListener(mAdapter));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    class MyTextWatcher implements TextWatcher{
    	/**
    	 * Holds the last keyword sent, so an edit that leaves the trimmed text unchanged does not
    	 * repeat the request.
    	 */
    	private String mOldWords = "";
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String keyword = s.toString().trim();
			// Typing a trailing space after "ab" trims back to "ab" and sends nothing. Clearing
			// the field sends nothing either, so the previous results stay on screen.
			if(!keyword.equals("") && !keyword.equals(mOldWords)){
				try {
					JSONObject json = mIdentityInfo.toJSON();
					// The filter is nested under where as a nickname entry; the limit used for the
					// default list is not sent with it.
					json.put("where", new JSONObject().put("nickname", keyword));
			    	mApp.request("api/getfriendlist", json, new UserListRequestListener(mAdapter));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Updated even when building the request threw, so that keyword is not sent again
				// until the text changes.
				mOldWords = keyword;
			}
		}
    }
}
