/*
 * Button for layout XML whose click finishes the hosting activity; the view's context must be an
 * Activity, because it is cast to one.
 */
package com.belnofen.livefood2.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Finishes the activity that shows it.
 */
public class BackButton extends Button {

	public BackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
}
