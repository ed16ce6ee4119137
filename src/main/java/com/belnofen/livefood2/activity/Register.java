/*
 * Collects sign-up details and posts them to api/add. On success it stores the returned user id
 * and token and moves on to SportInformationSetting. The Finish button builds one JSON object from
 * the text fields and from the sex, height, weight and birthday widgets. onSuccess handles the
 * server's reply and also copies the body values into the injected SportInfomation. This activity
 * finishes after starting the next screen.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.SportInfomation;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.ContentEditText;
import com.belnofen.livefood2.ui.DateTextView;
import com.belnofen.livefood2.ui.HeightSpinner;
import com.belnofen.livefood2.ui.SexSpinner;
import com.belnofen.livefood2.ui.WeightSpinner;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class Register extends LiveFoodBaseActivity implements RequestListener{
	private static final String TAG = "Register";
	
	@InjectView(R.id.finishButton) private Button mFinishButton;
	@InjectView(R.id.emailEditText) private EditText mEmailEditText;
	@InjectView(R.id.passwordEditText) private EditText mPasswordEditText;
	@InjectView(R.id.nicknameEditText) private ContentEditText mNicknameEditText;
	@InjectView(R.id.sexSpinner) private SexSpinner mSexSpinner;
	@InjectView(R.id.birthdayTextView) private DateTextView mBirthdayTextView;
	@InjectView(R.id.heightSpinner) private HeightSpinner mHeightSpinner;
	@InjectView(R.id.weightSpinner) private WeightSpinner mWeightSpinner;
	
	@Inject private IdentityInfo mIdentityInfo;
	@Inject private SportInfomation mSportInfomation;
	private LiveFood2Application mApp;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        mFinishButton.setOnClickListener(new FinishButtonClickListener());
        mApp = (LiveFood2Application)getApplication();
    }
    
    class FinishButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			JSONObject json = new JSONObject();
			try {
				// Each chained put returns the same object; a JSONException at any step skips the
				// request entirely, so nothing is sent.
				json.put("username", mEmailEditText.getText()).
					put("password", mPasswordEditText.getText()).
					put("nickname", mNicknameEditText.getText()).
					put("weight", mWeightSpinner.getValue()).
					put("height", mHeightSpinner.getValue()).
					put("sex", mSexSpinner.getValue()).
					put("birthday", mBirthdayTextView.getValue()).
					put("mobile_ty", 2);
				
				// This activity is the listener, so the reply is handled by onSuccess below.
				mApp.request("api/add", json, Register.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }

	@Override
	public void onSuccess(String result) {
		// the response carries the session token, so it is not logged
		Log.i(TAG, "onSuccess");
		try {
			JSONObject json = new JSONObject(result);
			
			// The setters chain because each returns the IdentityInfo. The id is read and set
			// before the token is read, so a reply with a userid but no token throws after the id
			// is already stored, and the screen stays open.
			mIdentityInfo.setId(json.getString("userid")).
				setToken(json.getString("token"));
			// The body values also feed the daily calorie need.
			mSportInfomation.setSex(mSexSpinner.getSelectedItem().toString());
			mSportInfomation.setBirthday(mBirthdayTextView.getValue());
			mSportInfomation.setHeight(mHeightSpinner.getValue());
			mSportInfomation.setCurrentWeight(mWeightSpinner.getValue());
			
			Intent intent = new Intent(this,SportInformationSetting.class);
			// Tells SportInformationSetting that it was opened from this sign-up screen.
			intent.putExtra("from", Register.class.getName());
			startActivity(intent);
			// Finished so that pressing back from the next screen does not return to the sign-up
			// form.
			finish();
		}  catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
