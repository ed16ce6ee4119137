/*
 * Runs one caller-supplied Runnable on a background thread and then another on the UI thread. When
 * an activity is given, its indeterminate progress indicator shows from before the work starts
 * until it ends. The array passed to execute must hold at least three entries, because indices 1
 * and 2 are read.
 */
package com.belnofen.livefood2.common;

import android.app.Activity;
import android.os.AsyncTask;

public class CommitAsyncTask extends AsyncTask<Runnable, Integer, Integer> {

	private Runnable[] mParams;
	private Activity mActivity = null;

	public CommitAsyncTask() {
		super();
	}

	public CommitAsyncTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (mActivity != null)
			mActivity.setProgressBarIndeterminateVisibility(true);

		super.onPreExecute();
	}

	/**
	 * 在后台线程中执行params[1]，params[2]在完成后于UI线程中执行
	 */
	@Override
	protected Integer doInBackground(Runnable... params) {
		// Kept in a field because onPostExecute receives only the result and still needs the
		// follow-up Runnable.
		mParams = params;

		if (mParams[1] != null)
			mParams[1].run();

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);

	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mActivity != null)
			mActivity.setProgressBarIndeterminateVisibility(false);

		if (mParams[2] != null) {
			super.onPostExecute(result);
			mParams[2].run();
		}

	}

}
