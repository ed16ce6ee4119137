/*
 * Splash screen that starts a worker thread to seed the local food database and, meanwhile, posts
 * the device line number to the server. When the worker finishes, it sends an empty message to
 * mHandler. On the main thread, the handler opens ChooseLogin if no identity is stored, or Main
 * otherwise, and then closes this screen. Navigation therefore waits for the database check and
 * copy, but not for the phone-number request.
 */
package com.belnofen.livefood2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.CopyDataBase;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.belnofen.livefood2.net.RequestListener;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;

/**
 * 初始化菜谱数据库
 */
public class Welcome extends RoboActivity {

	@Inject
	private IdentityInfo mIdentityInfo;
	@Inject
	@Named("LocalFoodDAO")
	private IFoodDAO mFoodDAO;
	private LiveFood2Application mApp;

	/**
	 * Built during construction on the main thread, so handleMessage runs there; any message,
	 * whatever its what value, triggers navigation and finish.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			startNextActivity();
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Must be set before postPhoneNumber, which calls mApp.request.
		mApp = (LiveFood2Application)getApplication();
				
		// Started before the phone lookup so that seeding overlaps the network request.
		new InitDatabaseThread(mFoodDAO).start();
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
		// getLine1Number can return null or an empty string; the value is posted as it is.
		String phoneNumber = tm.getLine1Number();
		System.out.println("phoneNumber" + phoneNumber);
		postPhoneNumber(phoneNumber);
		
	}
	
	class InitDatabaseThread extends Thread {
		private IFoodDAO mFoodDAO;

		public InitDatabaseThread(IFoodDAO foodDAO) {
			this.mFoodDAO = foodDAO;
		}

		@Override
		public void run() {

			Log.i("begin init database: ", String.valueOf(new Date().getTime()));

			Thread.currentThread().setName("InitDatabaseThread");
			// Seeding is skipped when a lookup of this food name finds at least one row, so the
			// copy only runs on a database that lacks it.
			if (mFoodDAO.findByName("面包").size() <= 0) {
				try {
					new CopyDataBase().copyDatabase(Welcome.this);
				} catch (IOException e) {
					// A failed copy is only printed; the thread still goes on to signal the
					// handler, so the app does not hang here.
					e.printStackTrace();
				}
			}
			Log.i("end init database: ", String.valueOf(new Date().getTime()));
			// Hands control back to the main thread, where mHandler navigates.
			mHandler.sendEmptyMessage(0);
		}
	}

	protected void startNextActivity() {
		Intent intent = null;

		// An empty stored identity sends the user to log in; otherwise straight to the main
		// screen.
		if (mIdentityInfo.empty()) {
			intent = new Intent(this, ChooseLogin.class);
		} else {
			intent = new Intent(this, Main.class);
		}

		startActivity(intent);
	}
	
	private void postPhoneNumber(String phoneNumber) {
		try {
			JSONObject json = new JSONObject();
			json.put("device_token", phoneNumber);
			// The same fixed "mobile_ty" value is sent with every request.
			json.put("mobile_ty", "2");
			System.out.println("postPhoneNumber json:" + json);
			// The listener only logs the response text.
			mApp.request("api/addmobile_token", json, new PostPhoneNumberRequestListener());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	class PostPhoneNumberRequestListener implements RequestListener {
		@Override
		public void onSuccess(String result) {
			System.out.println("postPhoneNumber result :" + result);
		}
	}
}
