package com.belnofen.livefood2.util;

import android.content.Context;
import android.widget.Toast;

import com.google.inject.Inject;

/**
 * Shows short toasts in the context it was injected into.
 */
public class Toaster {
	@Inject
	private Context mContext;

	public void show(String text) {
		// Must be called on a thread with a Looper, as Toast requires.
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
