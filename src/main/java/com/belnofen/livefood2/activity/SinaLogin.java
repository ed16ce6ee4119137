package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.net.BaseAuthorizeListener;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.weibo.oauth2.sdk.Weibo;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Signs in with Sina Weibo: the authorized account is saved, then logged in on the server, which
 * answers the identity; Main opens after that. When someone is signed in, only the account is saved.
 */
public class SinaLogin extends LiveFoodBaseActivity implements RequestListener {
	@InjectView(R.id.sinaLoginButton)
	private Button mSinaLoginButton;
	@Inject
	private SinaWeiboAuth mSinaWeiboAuth;
	@Inject
	private IdentityInfo mIdentityInfo;
	private LiveFood2Application mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_login);
		mApp = (LiveFood2Application) getApplication();
		mSinaLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Weibo().authorize(SinaLogin.this, new SinaAuthorizeListener());
			}
		});
	}

	class SinaAuthorizeListener extends BaseAuthorizeListener {
		@Override
		public void onComplete(Bundle values) {
			// The Sina account is saved first, so both branches below keep it.
			mSinaWeiboAuth.setFromSite("sina")
				.setFromId(values.getString("uid"))
				.setAccessToken(values.getString("access_token"))
				.save();
			// Signed in already (binding from Setting): the stored auth is all that sharing needs.
			if (!mIdentityInfo.empty()) {
				finish();
				return;
			}
			// Signed out: the server login answers the identity that onSuccess reads.
			mApp.request("api/login", mSinaWeiboAuth.toJSON(), SinaLogin.this);
		}
	}

	@Override
	public void onSuccess(String result) {
		try {
			// The new instance is not kept; Main opens only if the reply parses as JSON.
			new IdentityInfo(new JSONObject(result));
			startActivity(new Intent(this, Main.class));
			finish();
		} catch (JSONException e) {
			// A reply that is not JSON leaves this screen open, with no message to the user.
			e.printStackTrace();
		}
	}
}
