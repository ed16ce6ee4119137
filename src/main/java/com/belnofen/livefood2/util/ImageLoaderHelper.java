/*
 * Sets the default resource on the ImageView at once, then fetches and decodes an http or https
 * URL on a new thread. A null or non-http URL leaves the default in place. The decoded bitmap is
 * posted through mHandler to the main looper, since views may only be changed on the main thread.
 */
package com.belnofen.livefood2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.google.inject.Inject;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a default drawable at once and the image at a URL when it has been fetched.
 */
public class ImageLoaderHelper {
	private Handler mHandler;

	@Inject
	public ImageLoaderHelper(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	public void displayImage(final String url, final ImageView imageView, int defaultResId) {
		imageView.setImageResource(defaultResId);
		if (url == null || !url.startsWith("http")) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// A stream that does not decode yields null, and the default image stays.
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
