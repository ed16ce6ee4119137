/*
 * Shows a pull-to-refresh feed of food records, plus an unread news count on a button. onResume
 * refreshes when the identity is not empty; otherwise it hides the list and button and shows a
 * dialog. Pulling down reloads the first page of ten. Pulling up requests the next ten, using
 * mMinId, the id of the last item received, as the bound. Each list reply ends the pull-to-refresh
 * state and calls updateUI, which shows mHomeFrameLayout in place of the list when the adapter is
 * empty.
 */
package com.belnofen.livefood2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.GeneralArrayAdapter;
import com.belnofen.livefood2.adapter.HomeListAdapter;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.HomeListItem;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.NewsCount;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.ui.GoToButton;
import com.belnofen.livefood2.util.DialogUtil;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class Home extends LiveFoodBaseActivity {

	private GeneralArrayAdapter<HomeListItem> mAdapter;

	@InjectView(R.id.homeListView)
	private PullToRefreshListView mHomeListView;

	@InjectView(R.id.homeFrameLayout)
	private FrameLayout mHomeFrameLayout;

	@InjectView(R.id.newsButton)
	private GoToButton mNewsButton;

	@Inject
	private NewsCount mNewsCount;

	private LiveFood2Application mApp;

	@Inject
	private IdentityInfo mIdentityInfo;

	/**
	 * Id of the last item received. It starts empty, so a pull-up before any load sends an empty
	 * bound.
	 */
	private String mMinId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mHomeListView.setVisibility(View.GONE);
		mHomeFrameLayout.setVisibility(View.GONE);

		mApp = (LiveFood2Application) getApplication();

		mAdapter = new HomeListAdapter(this, R.layout.home_list_item);

		mHomeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						refreshPage();
					}

					@Override
					public void onPullUpToRefresh() {
						nextPage();
					}
				});

		mHomeListView.getRefreshableView().setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		// Each return to the screen reloads the first page and the news count for a signed-in
		// identity.
		if (!mIdentityInfo.empty()) {
			mNewsButton.setVisibility(View.VISIBLE);
			mHomeListView.setVisibility(View.VISIBLE);
			refreshPage();
		} else {
			mNewsButton.setVisibility(View.GONE);
			mHomeListView.setVisibility(View.GONE);
			DialogUtil.showDialog(this, 0);
		}
		super.onResume();
	}

	private void updateUI() {
		if (mAdapter.isEmpty()) {
			mHomeFrameLayout.setVisibility(View.VISIBLE);
			mHomeListView.setVisibility(View.GONE);
		} else {
			mHomeFrameLayout.setVisibility(View.GONE);
			mHomeListView.setVisibility(View.VISIBLE);
		}
	}

	private void refreshPage() {
		try {
			JSONObject json = mIdentityInfo.toJSON();
			json.put("limit", "10");
			json.put("open", "1");
			mApp.request("api/getuserfood", json,
					new RefresPageRequestListener());
			// The news count request gets its own identity object, without the paging keys.
			mApp.request("api/getnewscount", mIdentityInfo.toJSON(),
					new NewsCountRequestListener());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void nextPage() {
		try {
			JSONObject json = mIdentityInfo.toJSON();
			JSONObject data = new JSONObject();
			// The "id<" key carries mMinId as the paging bound, and unlike refreshPage the user's
			// id is also sent.
			data.put("id<", mMinId);
			data.put("user_id", mIdentityInfo.getId());
			json.put("limit", "10");
			json.put("open", "1");
			json.put("data", data);
			mApp.request("api/getuserfood", json, new NextPageRequestListener());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class RefresPageRequestListener implements RequestListener {

		@Override
		public void onSuccess(String result) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				// An empty reply keeps the current items instead of clearing the list.
				if (jsonArray.length() > 0) {
					mAdapter.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						mAdapter.add(new HomeListItem(jsonObject));
						// After the loop, mMinId holds the id of the reply's last element, which
						// is what nextPage sends.
						mMinId = jsonObject.getString("id");
					}
				}
				updateUI();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// finally ends the refresh animation even when the reply fails to parse.
				mHomeListView.onRefreshComplete();
			}

		}
	}

	class NextPageRequestListener implements RequestListener {

		@Override
		public void onSuccess(String result) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Appends to the existing items without clearing them.
						mAdapter.add(new HomeListItem(jsonObject));
						mMinId = jsonObject.getString("id");
					}
				}
				updateUI();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				mHomeListView.onRefreshComplete();
			}

		}
	}

	class NewsCountRequestListener implements RequestListener {

		@Override
		public void onSuccess(String result) {
			// The reply is the total count, and the new count is total minus the stored history
			// count. For example, a history of 5 and a reply of 8 gives 3, shown as "消息(3)". The
			// total is kept as a temporary history count, and zero or a negative result shows 0.
			int currentCount = Integer.parseInt(result);
			int latestCount = currentCount - mNewsCount.getHistoryCount();
			mNewsCount.setLastestCount(latestCount);
			mNewsCount.setTempHistoryCount(currentCount);
			if (latestCount > 0) {
				mNewsButton.setText("消息(" + latestCount + ")");
			} else {
				mNewsButton.setText("消息(0)");
			}
		}
	}
}
