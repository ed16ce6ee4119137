/*
 * Sends the typed feedback to api/feedback along with the identity fields, a fixed app_type of 0
 * and a mobile_type of 2, then closes when the server reports success. Blank input shows a toast
 * and sends nothing. On every resume, the soft keyboard is toggled after a short delay.
 */
package com.belnofen.livefood2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.ContentEditText;
import com.belnofen.livefood2.util.Toaster;
import com.google.inject.Inject;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class FeedBack extends LiveFoodBaseActivity implements RequestListener{
	@InjectView(R.id.contentEditText)
	private ContentEditText mContentEditText;
	@InjectView(R.id.finishButton)
	private Button mFinishButton;
	@Inject
	IdentityInfo mIdentityInfo;
	@Inject
	InputMethodManager inputMethodManager;
	@Inject
	Toaster mToaster;
	LiveFood2Application mApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		mApp = (LiveFood2Application) getApplication();
		mFinishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String data = mContentEditText.getText().toString();
				try {
					// Trimming means text made only of spaces, such as "   ", counts as empty and
					// is rejected.
					if (!data.trim().equals("")) {
						final JSONObject json = mIdentityInfo.toJSON();
						json.put("data", data)
							.put("app_type", 0)
							.put("mobile_type", 2);
						mApp.request("api/feedback", json, FeedBack.this);
					} else {
						mToaster.show("请输入内容");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// The delay of 500 ms lets the layout settle before the soft keyboard is toggled; the task
		// runs on the timer thread, which ends after it.
		final Timer timer = new Timer();
		// A new Timer is made on each resume, and it cancels itself once its one task has run.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This toggles the keyboard rather than simply showing it, so the result depends
				// on whether the keyboard is already visible.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);
		super.onResume();
	}

	@Override
	public void onSuccess(String result) {
		// The response body is ignored, and any success closes the screen.
		finish();
	}
}
