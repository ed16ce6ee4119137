/*
 * Abstract ArrayAdapter base that keeps the context and row layout id it is given, and creates one
 * ImageLoaderHelper per adapter. Subclasses only implement getView, using getLayoutResourceId and
 * getImageLoaderHelper.
 */
package com.belnofen.livefood2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belnofen.livefood2.util.ImageLoaderHelper;

public abstract class GeneralArrayAdapter<T> extends ArrayAdapter<T> {

	private final Context mContext;
	private final int mLayoutResourceId;
	private ImageLoaderHelper mImageLoaderHelper;

	public GeneralArrayAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		mLayoutResourceId = layoutResourceId;
		mContext = context;
		// Each adapter gets its own helper, built from the same context.
		mImageLoaderHelper = new ImageLoaderHelper(context);
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	public ImageLoaderHelper getImageLoaderHelper() {
		return mImageLoaderHelper;
	}

	public int getLayoutResourceId() {
		return mLayoutResourceId;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
