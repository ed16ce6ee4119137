/*
 * Logs in with the entered email and password through api/login. If the response parses, it builds
 * an IdentityInfo from it and replaces this screen with Main. A JSONException while parsing is
 * only printed, and the screen stays.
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
import com.belnofen.livefood2.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class Fjia1Login extends LiveFoodBaseActivity implements RequestListener{
	@InjectView(R.id.emailEditText)
	private EditText mEmailEditText;
	@InjectView(R.id.passwordEditText)
	private EditText mPasswordEditText;
	@InjectView(R.id.loginButton)
	private Button mLoginButton;
	private LiveFood2Application mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fjia1_login);
		mApp = (LiveFood2Application) getApplication();
		mLoginButton.setOnClickListener(new LoginButtonListener());
	}
	
	
	class LoginButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			JSONObject json = new JSONObject();
			try {
				// The field key "moblie_ty" is sent as spelled, with the value 2.
				json.put("username", mEmailEditText.getText())
				.put("password",mPasswordEditText.getText())
				.put("moblie_ty", 2);
				mApp.request("api/login", json, Fjia1Login.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}


	@Override
	public void onSuccess(String result) {
		Log.i("Fjia1Login.onSuccess: ", "login response received");
		try {
			// The new IdentityInfo is not stored here. A JSONException from parsing the response
			// skips the navigation below.
			new IdentityInfo(new JSONObject(result));
			startActivity(new Intent(this, Main.class));
			// Finishing here means Back from Main does not return to the login form.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
