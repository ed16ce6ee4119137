/*
 * Stand-in for the Umeng analytics SDK (com.mobclick.android.MobclickAgent): the four calls that
 * Main makes, each doing nothing. No analytics service is reached from here.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onError(Context context) {
	}

	public static void update(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
