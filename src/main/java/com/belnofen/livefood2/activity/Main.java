/*
 * Hosts the app's five main screens as tabs, each tab starting its own activity, and lets other
 * screens change the selected tab. onCreate adds the tabs in a fixed order and then styles the tab
 * widget. It registers a receiver that listens for intents whose action and int extra are both
 * SWITCH_INDEX, and onDestroy unregisters it. The lifecycle methods also report to MobclickAgent.
 */
package com.belnofen.livefood2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.mobclick.android.MobclickAgent;

import roboguice.activity.RoboTabActivity;
import roboguice.inject.InjectResource;

public class Main extends RoboTabActivity {
	// 切换选项卡的常量
	public static final String SWITCH_INDEX = "switch_index";
	/**
	 * These indices match the order of the setupTab calls in onCreate, so reordering the tabs
	 * means renumbering these too.
	 */
	public final static int HOME = 0;
	public final static int LOG = 1;
	public final static int RECORD = 2;
	public final static int PERSON_CENTER = 3;
	public final static int SETTING = 4;

	private Resources mResources;
	private TabHost mTabHost;
	private TabHost.TabSpec mSpec;
	
	// 注入资源
	@InjectResource(R.string.home) private String mHome;
	@InjectResource(R.string.food_log) private String mFoodLog;
	@InjectResource(R.string.choose_record_type) private String mChooseRecordType;
	@InjectResource(R.string.profile) private String mProfile;
	@InjectResource(R.string.setting) private String mSetting;
	
	// 切换选项卡的广播
	private SwitchReciver mSwitchReciver = new SwitchReciver();

	class SwitchReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra falls back to -1 and is ignored, so an intent with the right action
			// but no index leaves the tab unchanged.
			int switchIndex = intent.getIntExtra(SWITCH_INDEX, -1);
			if (switchIndex > -1) {
				mTabHost.setCurrentTab(switchIndex);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// 检测错误日志
		MobclickAgent.onError(this);
		// 检测更新
		MobclickAgent.update(this);
		// Wakes the background upload at start or sign-in for records saved signed out or offline;
		// ManualRecord wakes it for a photo it has just saved. Other screens do not.
		((LiveFood2Application) getApplication()).nofityAsyncFoodRecordThread();
		
		mResources = getResources(); 
		mTabHost = getTabHost();
		
		// 添加 Home 选项卡
		setupTab(mHome, R.drawable.ic_tab_home, Home.class);

		// 添加 食物记录 选项卡
		setupTab(mFoodLog, R.drawable.ic_tab_food_log, FoodLog.class);
		
		// 添加 选择记录类型 选项卡	
		setupTab(mChooseRecordType, R.drawable.ic_tab_choose_record_type, ChooseRecordType.class);
	
		// 添加 个人中心 选项卡
		setupTab(mProfile, R.drawable.ic_tab_profile, Profile.class);
		
		// 添加 设置 选项卡
		setupTab(mSetting, R.drawable.ic_tab_setting, Setting.class);
		
		// This must follow the last setupTab call, because it styles only the indicator views that
		// already exist in the tab widget.
		initTabWidget();	
	
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		// ManualRecord sends this action with Main.LOG to jump to the food log after saving. The
		// receiver stays registered for the activity's whole life.
		intentFilter.addAction(SWITCH_INDEX);
		this.registerReceiver(mSwitchReciver, intentFilter);				
	}
	
	// 私有方法：添加一个选项卡
	private void setupTab(String indicatorName, int id, Class<?> cls) {
		// The tab content is an Intent, so the TabHost starts the given activity inside the tab.
		// The label string also serves as the tab's tag.
		Intent i = new Intent(this, cls);
		mTabHost.addTab(
				mTabHost.newTabSpec(indicatorName).
				setIndicator(indicatorName, mResources.getDrawable(id)).
		        setContent(i));	
	}
	
	// 私有方法：设置选项卡的背景、边距和文字颜色
	private void initTabWidget() {
		TabWidget tabWidget = mTabHost.getTabWidget();
		int count = tabWidget.getChildCount();
		
		for (int i = 0; i < count; i++) {
			View view = tabWidget.getChildAt(i);
			view.setBackgroundResource(R.drawable.tab_bg);
			
			// The cast assumes the indicator's layout params are margin params. Zero margins leave
			// no gap between tabs.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			mlp.setMargins(0, 0, 0, 0);
			
			// In the default indicator layout the label is the view with android.R.id.title. A
			// color state list lets the text color follow the tab's state.
			final TextView textView = (TextView) view.findViewById(android.R.id.title);
			textView.setTextColor(mResources.getColorStateList(R.color.tab_text));
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计应用程序消耗的时间
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计应用程序消耗的时间
		MobclickAgent.onPause(this);
	}
		
	@Override
	protected void onDestroy() {
		// Unregistering balances the registerReceiver call in onCreate, so the receiver does not
		// outlive the activity.
		this.unregisterReceiver(mSwitchReciver);
		super.onDestroy();
	}
	
	// 切换到指定的选项卡
	public void switctToTab(int switchIndex) {
		// This is the direct-call counterpart of the broadcast and does no range check of its own.
		this.mTabHost.setCurrentTab(switchIndex);
	}
}
