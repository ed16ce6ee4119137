/*
 * Builds one food record from a search, a meal choice and a portion size set with a drag disk,
 * then saves it and uploads it. Typing runs a search through the adapter, and picking a result
 * sets mFood and the record's name and unit. The pick also shows the hidden panels and posts
 * addDiskView. The seek bar's value is the disk radius: weight grows with the circle's area and
 * calorie follows the food's per-100 value. On Done the food and record are saved locally, Main is
 * told to show its food log, and when online and signed in the record goes to api/addfood. A
 * successful upload can then be shared to Sina Weibo on a background thread. All of this shares
 * mFoodRecord, which initData creates.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.ISearchFoodAdapter;
import com.belnofen.livefood2.api.SinaWeiboApi;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.belnofen.livefood2.net.HttpParam;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.util.Toaster;
import com.belnofen.livefood2.util.Util;
import com.belnofen.livefood2.widget.MyView;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ManualRecord extends LiveFoodBaseActivity {
	@InjectView(R.id.manualRecordDoneButton) private Button mManualRecordDoneButton;
	@InjectView(R.id.searchEditText) private EditText mSearchEditText;
	@InjectView(R.id.findedFoodListView) private ListView mListView;
	
	@InjectView(R.id.foodRecordInfoLayout) private ViewGroup mFoodRecordInfoLayout;
	@InjectView(R.id.mealsRadioGroup) private RadioGroup mMealsRadioGroup;
	@InjectView(R.id.breakfastRadio) private RadioButton mBreadFastRadio;
	@InjectView(R.id.lunchRadio) private RadioButton mLunchRadio;
	@InjectView(R.id.dinnerRadio) private RadioButton mDinnerRadio;
	@InjectView(R.id.otherRadio) private RadioButton mOtherRadio;
	@InjectView(R.id.isSentToSinaImageView) private ImageView mIsSentToSinaImageView;
	
	@InjectView(R.id.diskWidgetLayout) private ViewGroup mDiskWidgetLayout;
	@InjectView(R.id.diskImageView) private ImageView mDiskImageView;
	@InjectView(R.id.circleViewLayout) private ViewGroup mCircleViewLayout;
	@InjectView(R.id.changeRadiusSeekBar) private SeekBar mChangeRadiusSeekBar; 
	@InjectView(R.id.manualFoodWeightTextView) private TextView mManualFoodWeightTextView;
	@InjectView(R.id.eatingLevelTextView) private TextView mEatingLevelTextView;
	@InjectView(R.id.manualFoodCalorieTextView) private TextView mManualFoodCalorieTextView;
	/**
	 * A new instance is made on each food pick, and the old one is first removed from the layout.
	 */
	private MyView mMyView;
	private MyTextWatcher mMyTextWatcher;
	
	@Inject private ISearchFoodAdapter mSearchFoodAdapter;
	@Inject @Named("LocalFoodDAO") private IFoodDAO mLocalFoodDAO;
	@Inject @Named("LocalFoodRecordDAO") private IFoodRecordDAO mLocalFoodRecordDAO;		
	@Inject private IdentityInfo mIdentityInfo;
	@Inject private Toaster mToaster;
	@Inject private SinaWeiboApi mSinaWeiboApi;
	private LiveFood2Application mApp;
	
	/**
	 * This default applies when the extra is absent. At save time only "onphoto_record_type" marks
	 * the image as uploaded, and only "photo_record_type" can lead to a Weibo share.
	 */
	@InjectExtra(value="record_type", optional=true) private String mRecordType = "onphoto_record_type";
	@InjectExtra(value="photo_name", optional=true) private String mPhotoName = null;
	@InjectExtra(value="place_name", optional=true) private String mPlaceName = "";
	
	private FoodRecord mFoodRecord;
	private Food mFood;
	
	/**
	 * mMaxRadius is half the disk drawable's width and doubles as the seek bar maximum. Because of
	 * that, a progress value is a radius in pixels.
	 */
	private int mMaxRadius,mCurrentRadius;
	private boolean mIsSendToSina = false;
	
	/**
	 * Includes milliseconds and the zone offset, and is used only for the record's created_at.
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_record);
		mApp = (LiveFood2Application)getApplication();
		
		// 选择食物之前隐藏记录信息和转盘
		mFoodRecordInfoLayout.setVisibility(View.GONE);
		mDiskWidgetLayout.setVisibility(View.GONE);
	
		mMyTextWatcher = new MyTextWatcher();
		
		mManualRecordDoneButton.setOnClickListener(new ManualRecordDoneListener());
		mSearchEditText.addTextChangedListener(mMyTextWatcher);
		mListView.setAdapter(mSearchFoodAdapter);
		
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		
		// This listener is attached before initData, so the radio check in setEat_Time fires it.
		// That is why mFoodRecord must already exist when that happens.
		mMealsRadioGroup.setOnCheckedChangeListener(new MealChangedListener());
		
		mIsSentToSinaImageView.setOnClickListener(new IsSendToSinaListener());
		
		// 从上一个界面获取数据，并填充相关的数据内容
		initData();
	}
	
	// 切换是否分享到新浪微博
	class IsSendToSinaListener implements View.OnClickListener {
		public void onClick(View view) {
			// Only the flag and the icon change here. The flag is read once the upload succeeds.
			if (mIsSendToSina) {
				mIsSendToSina = false;
				mIsSentToSinaImageView.setImageResource(R.drawable.ic_shareto_sina_weibo2_unselected_v1);
			} else {
				mIsSendToSina = true;
				mIsSentToSinaImageView.setImageResource(R.drawable.ic_shareto_sina_weibo2_selected_v1);				
			}
		}
	}
	
	// 切换 餐选中时的监听
	class MealChangedListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The Chinese labels are stored as the eat time and reappear word for word in the
			// Weibo text.
			if (checkedId == R.id.breakfastRadio) {
				mFoodRecord.setEatTime("早餐");
			} else if (checkedId == R.id.lunchRadio) {
				mFoodRecord.setEatTime("午餐");
			} else if (checkedId == R.id.dinnerRadio) {
				mFoodRecord.setEatTime("晚餐");
			} else if (checkedId == R.id.otherRadio) {
				mFoodRecord.setEatTime("其他");
			}
		}
	}
	
	// 添加转盘效果
	private void addDiskView() {
		// Removing the previous circle makes a second food pick replace it rather than stack
		// another on top.
		mCircleViewLayout.removeView(mMyView);
		
		Drawable diskDrawable = getResources().getDrawable(R.drawable.disk_v1);
		mMaxRadius = diskDrawable.getIntrinsicWidth() / 2;
		
		// For example, a 400-pixel-wide drawable gives mMaxRadius 200 and a starting radius of 60,
		// which is a weight of 500*3600/40000 = 45.
		mCurrentRadius = (int)(0.3 * mMaxRadius);
		
		int weight = getWeightByProgress(mCurrentRadius);
		mManualFoodWeightTextView.setText(String.valueOf(weight));
		mManualFoodCalorieTextView.setText(String.valueOf(getCalorieByWeight(getWeightByProgress(mCurrentRadius))));
		// The calorie is stored as the displayed text, so the record and the screen always agree.
		mFoodRecord.setCalorie(mManualFoodCalorieTextView.getText().toString());
		setEatingLevelByWeight(weight);
		
		int cx = Util.getScreenWidth(this) / 2;
		// getTop is only meaningful after layout; the item click posts this call, so it runs after
		// the layout pass that showing the disk asks for.
		int cy = mDiskImageView.getTop() + mMaxRadius;
		int color = Color.parseColor("#fbbf78");
		mMyView = new MyView(this, cx, cy, mCurrentRadius, color);
		ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mMyView.setLayoutParams(par);
		mCircleViewLayout.addView(mMyView);
		
		// The bar is as wide as the radius, starts at the screen centre and sits at the disk's
		// centre height. It therefore runs from the centre to the rim, and its thumb marks the
		// circle's edge.
		mChangeRadiusSeekBar.setMax(mMaxRadius);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mMaxRadius, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(Util.getScreenWidth(this) / 2, mDiskImageView.getTop() + mMaxRadius, 0, 0);
		mChangeRadiusSeekBar.setLayoutParams(params);
		mChangeRadiusSeekBar.setProgress(mCurrentRadius);
		mChangeRadiusSeekBar.setOnSeekBarChangeListener(new ChageRadiusListener());
	}
	
	private void initData() {
		// A new record per screen, with a count of "1". The image is the passed photo name, which
		// is null when none was given.
		mFoodRecord = new FoodRecord();
		mFoodRecord.setImage(mPhotoName);
		mFoodRecord.setNumbers("1");
		setEat_Time();
	}
	
	// 根据时间设置是早中晚餐
	private void setEat_Time() {
		// Hours 6–9 mean breakfast, 10–13 lunch and 17–20 dinner. Any other hour, such as 15 or
		// 23, falls to "other".
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour > 5 && hour <= 9) {
			mFoodRecord.setEatTime("早餐");
			mBreadFastRadio.setChecked(true);
			
		} else if (hour > 9 && hour <= 13) {
			mFoodRecord.setEatTime("午餐");
			mLunchRadio.setChecked(true);
			
		} else if (hour > 16 && hour <= 20) {
			mFoodRecord.setEatTime("晚餐");
			mDinnerRadio.setChecked(true);
			
		} else {
			mFoodRecord.setEatTime("其他");
			mOtherRadio.setChecked(true);
		}
	}
	
	// 根据半径计算食物重量：重量与圆面积成正比，半径最大时为 500
	private int getWeightByProgress(int progress) {
		// Weight scales with the square of the radius. With a maximum of 200, a radius of 100
		// gives 500*10000/40000 = 125, and the full radius gives 500.
		float result = 500.0F * (progress * progress * 1.0F) / (mMaxRadius * mMaxRadius);
		Log.i("根据当前的半径计算食物份量：", String.valueOf(result));
		
		// Rounds half up to a whole number, so 124.5 becomes 125.
		return new BigDecimal(result).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}
	
	/**
	 * Returns 0 and shows a toast when no food is chosen.
	 */
	private int getCalorieByWeight(int weight) {
		int calorie = 0;
		if (mFood == null) {
			mToaster.show("您还没有选择食物，无法计算卡路里");
		} else {
			// The food's calorie string is read as calories per 100 weight units. For example, 80
			// with a weight of 250 gives 200.
			float result = Float.valueOf(mFood.getCalorie()) * weight / 100;
			calorie = new BigDecimal(result).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();		
		}
		return calorie;
	}
	
	private void setEatingLevelByWeight(int weight) {
		// The labels step up every 50 from 10 upward. Below 10 gives the first label and 450 or
		// more gives the last. For example, 125 gives "一些".
		if (weight < 10) {
			mEatingLevelTextView.setText("一喵喵");
		} else if (weight < 50) {
			mEatingLevelTextView.setText("浅尝");
		} else if (weight < 100) {
			mEatingLevelTextView.setText("少许");
		} else if (weight < 150) {
			mEatingLevelTextView.setText("一些");
		} else if (weight < 200) {
			mEatingLevelTextView.setText("适量");
		} else if (weight < 250) {
			mEatingLevelTextView.setText("有点多");
		} else if (weight < 300) {
			mEatingLevelTextView.setText("非常多");
		} else if (weight < 350) {
			mEatingLevelTextView.setText("过量了");
		} else if (weight < 400) {
			mEatingLevelTextView.setText("饱了");
		} else if (weight < 450) {
			mEatingLevelTextView.setText("你一定很撑了");
		} else {
			mEatingLevelTextView.setText("你确定吗？");
		}
	}

	private boolean checkRecordData() {
		boolean flag = true;
		// A name is set only in the item click, together with mFood. A record that passes this
		// check therefore always has a chosen food behind it.
		if (mFoodRecord.getName() == null) {
			mToaster.show("您还没有选择食物名称,请在上方的搜索框中查找食物名称");
			flag = false;
		}
		
		return flag;
	}

	class ChageRadiusListener implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			int weight = getWeightByProgress(progress);
			mManualFoodWeightTextView.setText(String.valueOf(weight));
			mManualFoodCalorieTextView.setText(String.valueOf(getCalorieByWeight(getWeightByProgress(progress))));
			// The circle takes the raw progress as its radius, and postInvalidate asks for a
			// redraw at the new size.
			mMyView.setRadius(progress);
			mMyView.postInvalidate();
			mFoodRecord.setCalorie(mManualFoodCalorieTextView.getText().toString());
			setEatingLevelByWeight(weight);
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {	
		}
		
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
	
	class ManualRecordDoneListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// 记录已保存过（上传未返回或失败）时不再重复保存、上传
			if (checkRecordData() && mFoodRecord.getLocalId() <= 0) {
				// 食物尚未保存到本地时先保存
				if (mFood.getLocalId() <= 0) {
					mLocalFoodDAO.add(mFood);
				}
				postFoodRecordToServer();
			}
		}
	}

	// 上传食物记录
	private void postFoodRecordToServer() {
		// 发送广播给 Main，切换到 食物记录 页面
		Intent intent = new Intent();
		// Sent before saving or uploading, so Main switches to the food log tab (index 1) at once.
		intent.setAction(Main.SWITCH_INDEX);
		intent.putExtra(Main.SWITCH_INDEX, Main.LOG);
		sendBroadcast(intent);
		
		mFoodRecord.setCreatedAt(mSimpleDateFormat.format(new Date())); // 设置create_at

		mFoodRecord.setImage(mPhotoName);
		// Only this record type sets the image-uploaded flag here.
		if (mRecordType.equals("onphoto_record_type")) {
			mFoodRecord.setIsImageUploaded(true);
		}
		
		 // 保存到本地
		mLocalFoodRecordDAO.add(mFoodRecord);
	
		// Offline or signed out, the screen simply closes with the record kept locally and not yet
		// marked uploaded.
		if (!Util.isNetworkConnected(this) || mIdentityInfo.empty()) {
			finish();
		} else {
			// The request body is the identity JSON with the record's fields added under "data".
			JSONObject params = mIdentityInfo.toJSON();
			JSONObject dataContent = new JSONObject();
			try {
				dataContent.put("user_id", mIdentityInfo.getId());
				dataContent.put("name", mFoodRecord.getName());
				dataContent.put("calorie", mFoodRecord.getCalorie());
				dataContent.put("location", mPlaceName);
				params.put("data", dataContent);
				
				HttpParam httpParam = new HttpParam();
				httpParam.put("params", params);
				// Only success is handled. In that case the screen closes from this callback
				// rather than when the request is sent.
				mApp.request("api/addfood", httpParam, new RequestListener() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonResult = new JSONObject(result);
							// Storing the server id and the uploaded flag locally keeps the record
							// from being treated as pending. A parse error skips this update but
							// still reaches the finish logic below.
							mFoodRecord.setId(jsonResult.getString("id"));
							mFoodRecord.setIsUploaded(true);	
							mLocalFoodRecordDAO.update(mFoodRecord);
							mApp.nofityAsyncFoodRecordThread();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// A share starts only for "photo_record_type" when the image file exists
						// and the toggle is on. In every branch the activity finishes.
						if (mRecordType.equals("photo_record_type")) {
							String filePath = Photo2SDCard.getSDCardFilePath() + mFoodRecord.getImage();
							File file = new File(filePath);
							if (file.exists()) {
								if (mIsSendToSina) {
									new ShareToSinaWeiboThread().start();
									finish();
								} else {
									finish();
								}
							} else {
								finish();
							}
						} else {
							finish();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	class ShareToSinaWeiboThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			// 发布到新浪微博
			StringBuilder sbContent = new StringBuilder("#健康午餐分享#");
			
			sbContent.append("我今天");
			sbContent.append(mFoodRecord.getEatTime());
			sbContent.append("吃了");
			sbContent.append(mFoodRecord.getName());
			sbContent.append(",");
			sbContent.append(mFoodRecord.getNumbersWithUnit());
			sbContent.append(",");
			sbContent.append(mFoodRecord.getCalorie() != null ? mFoodRecord.getCalorieWithUnit() : "");
			sbContent.append("@健康4加1");
			
			String fileName = mFoodRecord.getImage();
			File sdCardDir = Environment.getExternalStorageDirectory();
			final String SDCardFilePath = sdCardDir.getAbsoluteFile() + "/FoodImages/";
			fileName = SDCardFilePath + fileName;
			try {
				mSinaWeiboApi.share(sbContent.toString(), fileName, new RequestListener() {
					@Override
					public void onSuccess(final String result) {
						// The share runs on this worker thread, so the toast is handed to the UI
						// thread.
						ManualRecord.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mToaster.show(result);
							}
						});
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// Detaching the watcher stops the setText below from starting a new search for the
			// chosen name. It is reattached once the results are cleared.
			mSearchEditText.removeTextChangedListener(mMyTextWatcher);
			mFood = (Food)mSearchFoodAdapter.getItem(position);
			mSearchEditText.setText(mFood.getName());
			mFoodRecord.setName(mFood.getName());
			mFoodRecord.setUnit(mFood.getUnit());
			mSearchFoodAdapter.clearFoodData();
			mSearchEditText.addTextChangedListener(mMyTextWatcher);
			mFoodRecordInfoLayout.setVisibility(View.VISIBLE);
			mDiskWidgetLayout.setVisibility(View.VISIBLE);
			mDiskWidgetLayout.post(new Runnable() {
				@Override
				public void run() {
					addDiskView();
				}
			});
		}
	}
	
	// 监听搜索框的词语变化
	class MyTextWatcher implements TextWatcher {
		/**
		 * Remembers the last searched text, so "rice " after "rice" trims to the same words and
		 * sends no new search. Empty text never searches, so clearing the box leaves the list as
		 * it was.
		 */
		private String mOldWords = "";
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String words = s.toString().trim();
			if (!words.equals("") && !words.equals(mOldWords)) {
				mSearchFoodAdapter.searchFood(words, ManualRecord.this);
				mOldWords = words;
			}
		}
		
	}
}
