package com.belnofen.livefood2.activity;

import android.os.Bundle;

import com.belnofen.livefood2.app.LiveFood2Application;

import roboguice.activity.RoboActivity;

/**
 * Base of the app's own screens: each registers with the application so that all can be finished
 * together.
 */
public class LiveFoodBaseActivity extends RoboActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered right after super.onCreate, so every screen of the app can be finished
		// together; onDestroy reports the same screen by its hashCode.
		LiveFood2Application app = (LiveFood2Application) getApplication();
		app.addToLivefoodActivityCollection(this);
	}

	@Override
	protected void onDestroy() {
		((LiveFood2Application) getApplication()).notifyLiveFoodActivityFinish(hashCode());
		super.onDestroy();
	}

	/**
	 * Finishing is left to the application, so this ends every registered screen, not only this
	 * one.
	 */
	public void finishAllActivity() {
		((LiveFood2Application) getApplication()).finishAllLiveFoodActivity();
	}
}
