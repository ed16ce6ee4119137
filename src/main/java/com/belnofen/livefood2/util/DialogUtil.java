/*
 * Shows an alert with the app icon and name saying the user has not signed in. Its positive button
 * opens ChooseLogin from the given activity, and its negative one only dismisses the alert.
 */
package com.belnofen.livefood2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.activity.ChooseLogin;

public class DialogUtil {

	/**
	 * Dialog 0 tells that the user has not signed in and leads to ChooseLogin.
	 */
	public static void showDialog(final Activity activity, int id) {
		new AlertDialog.Builder(activity)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.app_name)
				.setMessage("您还没有登录，请先登录")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ChooseLogin opens on top of the caller, which stays in the back stack
						// beneath it.
						activity.startActivity(new Intent(activity, ChooseLogin.class));
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
