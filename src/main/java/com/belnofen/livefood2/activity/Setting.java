/*
 * Wires the two settings buttons handled in code. One opens a messaging app through an
 * ACTION_SENDTO "smsto:" intent with the invitation text prefilled in sms_body. The other asks the
 * application to exit through processExit.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;

import roboguice.inject.InjectView;

/**
 * The settings tab. Help, feedback and binding Sina are GoToButtons of the layout; inviting
 * friends and exiting are handled here.
 */
public class Setting extends LiveFoodBaseActivity {
	@InjectView(R.id.smsInviteFriendButton) private Button mSmsInviteFriendButton;
	@InjectView(R.id.logoutButton) private Button mExitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mSmsInviteFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty "smsto:" address leaves the recipient for the user to choose in the
				// messaging app.
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
						.putExtra("sms_body", "我在用健康4加1记录每天的饮食，一起来吧！"));
			}
		});
		mExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LiveFood2Application) getApplication()).processExit();
			}
		});
	}
}
