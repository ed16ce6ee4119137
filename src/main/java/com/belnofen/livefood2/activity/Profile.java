/*
 * Shows a user's profile. For the caller's own profile it offers logout, edit and friend search;
 * for anyone else it offers follow or unfollow. The user id comes from the optional id extra and
 * falls back to the id in IdentityInfo. Each onResume with a stored identity posts that id as
 * touserid to api/getuser, and onSuccess fills the views from the returned UserProfile. Follow and
 * unfollow post to their endpoints and then call updateUI again, so the buttons are refreshed from
 * the server's isFollow value. One HttpParam instance is reused by all three requests, and each
 * one overwrites its params entry.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.UserProfile;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.net.HttpParam;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.BackButton;
import com.belnofen.livefood2.ui.GoToButton;
import com.belnofen.livefood2.util.DialogUtil;
import com.belnofen.livefood2.util.ImageLoaderHelper;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Profile extends LiveFoodBaseActivity implements RequestListener{
	@InjectView(R.id.backButton) private BackButton mBackButton;
	@InjectView(R.id.toHomeButton) private GoToButton mToHomeButton;
	@InjectView(R.id.topBarTextView) private TextView mTopBarTextView;
	@InjectView(R.id.editProfileButton) private GoToButton mEditProfileButton;
	@InjectView(R.id.photoImageView) private ImageView mPhotoImageView;
	@InjectView(R.id.sexTextView) private TextView mSexTextView;
	@InjectView(R.id.screennameTextView) private TextView mScreennameTextView;
	@InjectView(R.id.locationTextView) private TextView mLocationTextiew;
	@InjectView(R.id.introductionTextView) private TextView mIntroductionTextView;
	@InjectView(R.id.followCountTextView) private TextView mFollowCountTextView;
	@InjectView(R.id.followCountLayout) private ViewGroup mFollowCountLayout;
	@InjectView(R.id.followedCountTextView) private TextView mFollowedCountTextView;
	@InjectView(R.id.followedCountLayout) private ViewGroup mFollowedCountLayout;
	@InjectView(R.id.logoutButton) private Button mLogoutButton;
	@InjectView(R.id.followButton) private Button mFollowButton;
	@InjectView(R.id.unFollowButton) private Button mUnFollowButton;
	@InjectView(R.id.profileToSearchFriendLayout) private ViewGroup mProfileToSearchFriendLayout;
	
	/**
	 * Empty when the screen opens without an id, which means the caller's own profile is shown.
	 */
	@InjectExtra(optional=true,value="id") private String mId="";
	
	@Inject private IdentityInfo mIdentityInfo;
	
	@Inject private SinaWeiboAuth mSinaWeiboAuth;
	
	@Inject private ImageLoaderHelper mImageLoaderHelper;
	
	private UserProfile mUserProfile;
	
	/**
	 * Shared by the getuser, addfriend and delfriend requests; each replaces the params entry
	 * before sending.
	 */
	private final HttpParam mHttpParam = new HttpParam();
	
	private LiveFood2Application mApp;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        mApp = (LiveFood2Application)getApplication();
        
        // When this activity is hosted inside Main, the back and home buttons are hidden.
        if(getParent() instanceof Main){
        	mBackButton.setVisibility(View.GONE);
        	mToHomeButton.setVisibility(View.GONE);
        }
        
        mLogoutButton.setOnClickListener(new LogoutButtonClickListener());
        mUnFollowButton.setOnClickListener(new UnFollowButtonClickListener());
        mFollowButton.setOnClickListener(new FollowButtonClickListener());
        
        // The same check is repeated in onResume, so an id still empty here is filled on a later
        // resume once an identity exists.
        if(mId.equals("")){
        	mId = mIdentityInfo.getId();
        }
    }
    
    private void updateUI(){
    	try {
			// Starts from the identity JSON, so the request carries the caller's identity fields
			// plus the id of the profile being viewed.
			JSONObject json = mIdentityInfo.toJSON();
			json.put("touserid", mId);
			mHttpParam.put("params", json);
			mApp.request("api/getuser", mHttpParam, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onResume() {
    	// Without a stored identity, no request is made and a dialog is shown instead.
    	if(!mIdentityInfo.empty()){
	        if(mId.equals("")){
	        	mId = mIdentityInfo.getId();
	        }
	        updateUI();
    	}
    	else{
    		DialogUtil.showDialog(this, 0);
    	}
        super.onResume();
    }

	@Override
	public void onSuccess(String result) {
		try {
			mUserProfile = new UserProfile(new JSONObject(result));
			// Comparing the returned id with the caller's own id decides which controls appear:
			// any other user gets follow or unfollow, while the caller gets logout, edit and
			// friend search.
			if(!(mUserProfile.getId().equals(mIdentityInfo.getId()))){
				//非本人
				mTopBarTextView.setText(mUserProfile.getScreenname());
				mLogoutButton.setVisibility(View.GONE);
				mEditProfileButton.setVisibility(View.GONE);
				mProfileToSearchFriendLayout.setVisibility(View.GONE);
				// In this branch exactly one of follow and unfollow is visible, chosen by whether
				// the caller already follows this user.
				if(mUserProfile.isFollow()){
					mFollowButton.setVisibility(View.GONE);
					mUnFollowButton.setVisibility(View.VISIBLE);
				}
				else{
					mFollowButton.setVisibility(View.VISIBLE);
					mUnFollowButton.setVisibility(View.GONE);
				}
			}			
			else{
				//本人
				mLogoutButton.setVisibility(View.VISIBLE);
				mEditProfileButton.setVisibility(View.VISIBLE);
				mFollowButton.setVisibility(View.GONE);
				mUnFollowButton.setVisibility(View.GONE);
				mProfileToSearchFriendLayout.setVisibility(View.VISIBLE);
			}

			mSexTextView.setText("性别:"+mUserProfile.getSex());
			mScreennameTextView.setText(mUserProfile.getScreenname());
			mLocationTextiew.setText(mUserProfile.getLocation());
			mIntroductionTextView.setText(mUserProfile.getIntroduction());
			mFollowCountTextView.setText(mUserProfile.getFollowsCount());
			mFollowedCountTextView.setText(mUserProfile.getFansCount());
			mImageLoaderHelper.displayImage(mUserProfile.getPhoto(),mPhotoImageView,R.drawable.ic_default_photo_v1);
			// These listeners are attached only after a profile has loaded, since both read
			// mUserProfile's id.
			mFollowCountLayout.setOnClickListener(new FollowClickListener());
			mFollowedCountLayout.setOnClickListener(new FollowedClickListener());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	class FollowButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			try {
				JSONObject json = mIdentityInfo.toJSON();
				// The id sent is the one from the last loaded UserProfile, that is, the profile
				// currently shown.
				json.put("follower_id", mUserProfile.getId());
				mHttpParam.put("params", json);
				mApp.request("api/addfriend", mHttpParam, new RequestListener(){
					@Override
					public void onSuccess(String result) {
						// Reloads the profile so that the follow and unfollow buttons swap to
						// match the new state.
						updateUI();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	class UnFollowButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			try {
				JSONObject json = mIdentityInfo.toJSON();
				json.put("follower_id", mUserProfile.getId());
				mHttpParam.put("params", json);
				mApp.request("api/delfriend", mHttpParam, new RequestListener(){
					@Override
					public void onSuccess(String result) {
						updateUI();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	class LogoutButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The stored identity and the Weibo auth are both cleared before the activity stack is
			// closed and the login chooser is started.
			mIdentityInfo.delete();
			mSinaWeiboAuth.delete();
			finishAllActivity();
			Intent intent = new Intent(Profile.this,ChooseLogin.class);
			startActivity(intent);
		}
	}
	
	class FollowClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Profile.this,UserList.class);
			// Passes users/follow as the r extra, together with the profile id, to UserList; the
			// fans count passes users/followed instead.
			intent.putExtra("r", "users/follow");
			intent.putExtra("id", mUserProfile.getId());
			startActivity(intent);
		}
	}
	
	class FollowedClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Profile.this,UserList.class);
			intent.putExtra("r", "users/followed");
			intent.putExtra("id", mUserProfile.getId());
			startActivity(intent);
		}
	}
}
