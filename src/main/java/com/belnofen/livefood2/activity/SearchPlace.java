/*
 * Looks up the device's last known location, trying GPS first and the network provider second, and
 * asks the Weibo nearby-places endpoint for points of interest around it. SearchPlaceTask runs the
 * request off the main thread. Its onPostExecute hides the progress bar and adds each poi's title
 * to the list adapter. With no location at all, the search never starts and a toast is shown
 * instead. A tap on a row sets RESULT_OK with that title and finishes, handing the name to a
 * caller that started this screen for a result.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.util.Toaster;
import com.belnofen.livefood2.util.Util;
import com.google.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Lists the places near the device's last known location; a tap returns the place's name as
 * "place_name".
 */
public class SearchPlace extends LiveFoodBaseActivity {
	/**
	 * Base URL only; onCreate appends the access token, latitude and longitude as query
	 * parameters.
	 */
	private static final String PLACE_SEARCH_URL = "https://api.weibo.com/2/place/nearby/pois.json";

	@InjectView(R.id.searchedPlacesListView) private ListView mSearchedPlacesListView;
	@InjectView(R.id.searchingProgressBar) private ProgressBar mSearchingProgressBar;
	@Inject private LocationManager mLocationManager;
	@Inject private SinaWeiboAuth mSinaWeiboAuth;
	@Inject private Toaster mToaster;
	/**
	 * Starts empty and is filled only by SearchPlaceTask.onPostExecute; the click listener reads
	 * titles back from it by position.
	 */
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_place);
		// Each title is inflated from place_item and shown in its place_name TextView.
		mAdapter = new ArrayAdapter<String>(this, R.layout.place_item, R.id.place_name);
		mSearchedPlacesListView.setAdapter(mAdapter);
		mSearchedPlacesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("place_name", mAdapter.getItem(position)));
				finish();
			}
		});

		// getLastKnownLocation returns null when a provider has no fix yet, so a null here falls
		// through to the network provider.
		Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			mSearchingProgressBar.setVisibility(View.GONE);
			mToaster.show("无法获取当前位置");
		} else {
			// Doubles are appended with Double.toString; latitude 31.2 and longitude 121.5 give
			// "...pois.json?access_token=T&lat=31.2&long=121.5".
			new SearchPlaceTask().execute(PLACE_SEARCH_URL + "?access_token=" + mSinaWeiboAuth.getAccessToken()
					+ "&lat=" + location.getLatitude() + "&long=" + location.getLongitude());
		}
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute back on the main thread, so only
	 * the latter touches views and the adapter.
	 */
	class SearchPlaceTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return Util.searchPlace(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			mSearchingProgressBar.setVisibility(View.GONE);
			try {
				// A reply without a "pois" array, or a non-JSON body, throws JSONException and
				// ends in the toast; any titles added before the failure stay listed.
				JSONArray pois = new JSONObject(result).getJSONArray("pois");
				for (int i = 0; i < pois.length(); i++) {
					mAdapter.add(pois.getJSONObject(i).getString("title"));
				}
			} catch (JSONException e) {
				mToaster.show("没有找到附近的地点");
			}
		}
	}
}
