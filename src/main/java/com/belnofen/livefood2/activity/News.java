/*
 * Shows a news feed in a list and opens a matching screen when a row is tapped. Each onResume
 * posts the identity JSON to api/newsv2, and onSuccess rebuilds the adapter from the returned
 * array, capped by NewsCount's latest count. The click handler reads the News object the adapter
 * holds at the tapped position.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.GeneralArrayAdapter;
import com.belnofen.livefood2.adapter.NewsListAdapter;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.NewsCount;
import com.belnofen.livefood2.net.RequestListener;
import com.google.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

import roboguice.inject.InjectView;

public class News extends LiveFoodBaseActivity implements RequestListener{
	@Inject private IdentityInfo mIdentityInfo;
	
	@Inject private NewsCount mNewsCount;
	
	@InjectView(R.id.newsListView) private ListView mNewsListView;

	private LiveFood2Application mApp;
	
	private GeneralArrayAdapter<com.belnofen.livefood2.domain.News> mAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        
        mApp = (LiveFood2Application)getApplication();
        
        mAdapter = new NewsListAdapter(this,R.layout.news_item);
        mNewsListView.setAdapter(mAdapter);
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				com.belnofen.livefood2.domain.News news = mAdapter.getItem(position);
				// Object types other than 1, 2 and 3 match neither branch, so tapping such a row
				// does nothing.
				if(news.getObjectType()==1){
					//用户
					Intent i = new Intent(News.this,Profile.class);
					i.putExtra("id", news.getObjectId());
					News.this.startActivity(i);
				}
				else if(news.getObjectType()==2 || news.getObjectType()==3){
					//食谱,食物记录
					Intent i = new Intent(News.this,FoodDetail.class);
					i.putExtra("food_record_id", news.getObjectId());
					News.this.startActivity(i);
				}
			}
        });
    }
    
    @Override
    protected void onResume() {
    	// Requested on every resume, so coming back from a profile or food detail screen reloads
    	// the feed.
    	mApp.request("api/newsv2",mIdentityInfo.toJSON(), this);
    	super.onResume();
    }

	@Override
	public void onSuccess(String result) {
		// Cleared before parsing, so malformed JSON leaves the list empty or holding only the
		// items added before the exception.
		mAdapter.clear();
		int latestCount = mNewsCount.getLatestCount();
		try {
			JSONArray jsonArray = new JSONArray(result);
			// Stops at the smaller of the two bounds: with 8 items returned and a latest count of
			// 5, only the first 5 are shown; a latest count of 0 shows none.
			for(int i=0;i<jsonArray.length() && i<latestCount;i++){
				mAdapter.add(new com.belnofen.livefood2.domain.News(jsonArray.getJSONObject(i)));
			}
			// Reached only when every item parsed, so a JSONException leaves the history count
			// unchanged.
			mNewsCount.setHistoryCount(mNewsCount.getTempHistoryCount());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
