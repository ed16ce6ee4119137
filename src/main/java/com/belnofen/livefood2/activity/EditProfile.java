/*
 * Edits the user's profile. On open it fetches api/getuser and fills in the name, introduction,
 * location and avatar. Tapping the avatar lets the user pick and crop a new 70 by 70 image into
 * mTempFile, which is only previewed at that point. Finish sends the text fields to api/editinfo
 * first. Only when that succeeds, and only if mTempFile exists, it uploads the image to
 * api/uploadfile before closing. The activity's own onSuccess handles only the getuser response,
 * while the save chain uses its own nested listeners.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.UserProfile;
import com.belnofen.livefood2.net.HttpParam;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.ContentEditText;
import com.belnofen.livefood2.util.ImageLoaderHelper;
import com.google.inject.Inject;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class EditProfile extends LiveFoodBaseActivity implements RequestListener{
	@Inject
	private ImageLoaderHelper mImageLoaderHelper;
	@InjectView(R.id.profileIconImageView)
	private ImageView mProfileIconImageView;
	@InjectView(R.id.editProfileIconLayout)
	private RelativeLayout mEditProfileIconLayout;
	@InjectView(R.id.screennameEditView)
	private ContentEditText mScreennameEditText;
	@InjectView(R.id.introductionEditView)
	private ContentEditText mIntroductionEditView;
	@InjectView(R.id.locationEditView)
	private ContentEditText mLocationEditView;
	@InjectView(R.id.finishButton)
	private Button mFinishButton;
	
	@Inject
	private IdentityInfo mIdentityInfo;
	/**
	 * This is never assigned, so it holds 0. That is the code both sent with the picker request
	 * and matched in onActivityResult.
	 */
	private static int SELECT_PICTURE;
	/**
	 * A fixed file on external storage; it acts as the marker for a pending photo upload and is
	 * deleted after a successful upload.
	 */
	private File mTempFile = new File(Environment.getExternalStorageDirectory(), "a.png");
	private LiveFood2Application mApp;
	private UserProfile mUserProfile; 
	private final HttpParam mHttpParam = new HttpParam();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		// 上次剪裁后未保存留下的照片不算本次的修改
		if (savedInstanceState == null) {
			// If the activity is being recreated, the file is kept, so an avatar cropped just
			// before recreation is not lost.
			mTempFile.delete();
		}
		mEditProfileIconLayout.setOnClickListener(new SelectPhotoListener());
		mFinishButton.setOnClickListener(new FinishButtonClickListener());
		mApp = (LiveFood2Application) getApplication();
		this.updateUI();
	}
	
	private void updateUI() {
		// Only the identity JSON is sent. The reply comes back through onSuccess below.
		mApp.request("api/getuser", this.mIdentityInfo.toJSON(), this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The preview is shown only when the picker actually wrote the file.
		if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE && mTempFile.exists()) {
			mProfileIconImageView.setImageDrawable(Drawable.createFromPath(mTempFile.getAbsolutePath()));
		}
	}
	
	class SelectPhotoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// The avatar is cropped to 70 by 70 pixels and saved as PNG into mTempFile.
			intent.putExtra("outputX", 70);
			intent.putExtra("outputY", 70);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTempFile));
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());// 返回格式
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					SELECT_PICTURE);
		}
	}
	
	@Override
	public void onSuccess(String result) {
		try {
			// A malformed response is only printed, and the fields keep their current contents.
			this.mUserProfile = new UserProfile(new JSONObject(result));
			this.mScreennameEditText.setText(this.mUserProfile.getScreenname());
			this.mIntroductionEditView.setText(this.mUserProfile.getIntroduction());
			this.mLocationEditView.setText(this.mUserProfile.getLocation());
			// ic_default_photo_v1 is passed as the placeholder for the avatar image.
			this.mImageLoaderHelper.displayImage(this.mUserProfile.getPhoto(), this.mProfileIconImageView, R.drawable.ic_default_photo_v1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	class FinishButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				final JSONObject json = mIdentityInfo.toJSON();
				json.put("nickname", mScreennameEditText.getText())
					.put("location", mLocationEditView.getText())
					.put("introduction", mIntroductionEditView.getText());
				// The upload starts only inside this success callback, so the text edit always
				// reaches the server before the photo. If editinfo fails, nothing is uploaded and
				// the screen stays open.
				mApp.request("api/editinfo", json, new RequestListener() {
					@Override
					public void onSuccess(String result) {
						// With no new avatar, saving the text is all that is needed before
						// closing.
						if (!mTempFile.exists()) {
							EditProfile.this.finish();
							return;
						}
						try {
							JSONObject json = mIdentityInfo.toJSON();
							json.put("type", "userphoto");
							// mHttpParam is a field, so the "params" and "file" keys are written
							// again on each save.
							mHttpParam.put("params", json);
							mHttpParam.put("file", mTempFile);
							mApp.request("api/uploadfile", mHttpParam,
									new RequestListener() {
										@Override
										public void onSuccess(String result) {
											// Deleting the file after upload clears the
											// pending-avatar marker.
											mTempFile.delete();
											EditProfile.this.finish();
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
