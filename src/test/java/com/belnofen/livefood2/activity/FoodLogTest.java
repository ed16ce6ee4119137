/*
 * Robolectric tests for the food log screen. The first test seeds yesterday's and today's records
 * and adds a third through ManualRecord with a photo. It then checks the gallery, the calories
 * left, the progress bar and the calendar colours, and shares and deletes an entry. Last, it
 * scrolls the calendar to other days. The second test checks that the calories left never show a
 * negative number.
 */
package com.belnofen.livefood2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnofen.livefood2.AppTestCase;
import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.SportInfomation;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.belnofen.livefood2.util.CalendarHelper;
import com.belnofen.livefood2.util.FoodCalcurelator;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The food log. */
public class FoodLogTest extends AppTestCase {

	/**
	 * Clicks the positive button of the most recently shown AlertDialog, so a click that opens a
	 * dialog must come first. If no dialog has been shown yet, getLatestAlertDialog returns null
	 * and this throws.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void foodLogShowsTheDaysRecordsCaloriesLeftAndDeletesAndShares() throws Exception {
		// Storage must count as mounted so the record photo can be written and the deleted
		// record's photo removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		installFoods();
		// A Sina sign-in is needed for the share step further down.
		signInWithSina();
		IFoodRecordDAO records = localRecords();
		// The createdAt strings carry milliseconds and a zone offset, so each record lands on the
		// intended calendar day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.CHINA);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday's bread record (223) should appear only after the calendar moves one day back.
		// It is left out of today's calorie sums.
		records.add(new FoodRecord().setName("馒头").setCalorie("223").setNumbers("1").setEatTime("早餐")
				.setCreatedAt(format.format(yesterday.getTime())));
		records.add(new FoodRecord().setName("牛奶").setCalorie("54").setNumbers("1").setEatTime("早餐")
				.setCreatedAt(format.format(new Date())));

		String photo = photo(40, 40);
		ManualRecord manual = start(ManualRecord.class, new Intent(app(), ManualRecord.class)
				.putExtra("record_type", "photo_record_type").putExtra("photo_name", photo));
		ListView found = manual.findViewById(R.id.findedFoodListView);
		((EditText) manual.findViewById(R.id.searchEditText)).setText("面包");
		// Search results arrive asynchronously, so the test polls until both bread matches are
		// listed before clicking the first.
		waitUntil(() -> found.getAdapter().getCount() == 2);
		shadowOf(found).performItemClick(0);
		// Idling the main looper runs work that the item click posted, so the selection is in
		// place before the meal and weight are set.
		shadowOf(Looper.getMainLooper()).idle();
		manual.findViewById(R.id.dinnerRadio).performClick();
		SeekBar seekBar = manual.findViewById(R.id.changeRadiusSeekBar);
		// Half of the seek bar's range gives 125 g, or 390 kcal, of bread, the value used in the
		// sums and the share text below.
		seekBar.setProgress(seekBar.getMax() / 2);
		manual.findViewById(R.id.manualRecordDoneButton).performClick();
		assertEquals(2, records.findByDate(CalendarHelper.getDateObject()).size());
		// Subtracting 24*3600*1000 ms (86,400,000, within int range) from today's date object
		// gives yesterday's date.
		assertEquals("馒头", records.findByDate(new Date(CalendarHelper.getDateObject().getTime() - 24 * 3600 * 1000)).get(0).getName());

		FoodLog log = start(FoodLog.class);
		Gallery gallery = log.findViewById(R.id.showFoodGallery);
		waitUntil(() -> gallery.getAdapter().getCount() == 2 && gallery.getChildCount() == 2);
		// Today's gallery lists milk, which was seeded directly, before the bread recorded through
		// ManualRecord.
		assertEquals("牛奶", ((FoodRecord) gallery.getAdapter().getItem(0)).getName());
		assertEquals("面包", ((FoodRecord) gallery.getAdapter().getItem(1)).getName());
		assertNotNull(((ImageView) gallery.getChildAt(0).findViewById(R.id.ivRecordItemMealIcon)).getDrawable());
		assertNotNull(((ImageView) gallery.getChildAt(1).findViewById(R.id.ivRecordItemMealIcon)).getDrawable());
		double need = FoodCalcurelator.getActureRMR(injector().getInstance(SportInfomation.class));
		// Calories left are the RMR minus today's intake: need - 54 (milk) - 390 (bread),
		// formatted with one decimal. Yesterday's 223 is not counted.
		assertEquals(new DecimalFormat("0.0").format(need - 54 - 390), text(log, R.id.leftEatingCalorieTextView));
		Bitmap bar = ((BitmapDrawable) ((ImageView) log.findViewById(R.id.eattingPregressImageView)).getDrawable()).getBitmap();
		// The bar width is 200 px scaled by the eaten share: (int)(200 * 444 / need), with the
		// fraction truncated.
		assertEquals((int) (200 * (54 + 390) / need), bar.getWidth());
		assertEquals(View.VISIBLE, log.findViewById(R.id.calorieNotifyLayout).getVisibility());
		assertEquals(View.INVISIBLE, log.findViewById(R.id.homeTextBg).getVisibility());

		ListView calendar = log.findViewById(R.id.calendarList);
		assertEquals(93, calendar.getAdapter().getCount());
		assertEquals(Color.RED, ((TextView) calendar.getChildAt(2).findViewById(R.id.dayInCalendar)).getCurrentTextColor());
		assertEquals(Color.BLUE, ((TextView) calendar.getChildAt(3).findViewById(R.id.dayInCalendar)).getCurrentTextColor());
		assertEquals(Color.DKGRAY, ((TextView) calendar.getChildAt(4).findViewById(R.id.dayInCalendar)).getCurrentTextColor());

		// Sharing the bread entry posts one status whose text names the dinner meal and the 390
		// kcal chosen above.
		gallery.getChildAt(1).findViewById(R.id.sendToSinaButton).performClick();
		int statuses = sServer.statuses.size();
		confirm();
		waitUntil(() -> sServer.statuses.size() == statuses + 1);
		assertEquals("我今天晚餐吃了390 大卡的面包", sServer.statuses.get(statuses).getString("text"));

		// Deleting the entry removes today's record and also deletes its photo file from the SD
		// card folder.
		gallery.getChildAt(1).findViewById(R.id.deleteLogItemButton).performClick();
		confirm();
		waitUntil(() -> gallery.getAdapter().getCount() == 1);
		assertEquals(1, records.findByDate(CalendarHelper.getDateObject()).size());
		assertFalse(new File(Photo2SDCard.getSDCardFilePath() + photo).exists());

		// scrolling the calendar one day down switches the gallery to yesterday
		calendar.setSelection(1);
		waitUntil(() -> calendar.getFirstVisiblePosition() == 1);
		// The activity's scroll listener is read from AbsListView's private field. The test then
		// calls it with SCROLL_STATE_IDLE so the gallery reloads for the day at the top of the
		// calendar.
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(calendar)).onScrollStateChanged(calendar, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> gallery.getAdapter().getCount() == 1 && "馒头".equals(((FoodRecord) gallery.getAdapter().getItem(0)).getName()));

		// a day with no records
		calendar.setSelection(5);
		waitUntil(() -> calendar.getFirstVisiblePosition() == 5);
		((AbsListView.OnScrollListener) listener.get(calendar)).onScrollStateChanged(calendar, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> gallery.getAdapter().getCount() == 0);
		assertEquals(View.GONE, log.findViewById(R.id.calorieNotifyLayout).getVisibility());
		assertEquals(View.VISIBLE, log.findViewById(R.id.homeTextBg).getVisibility());
	}

	@Test
	public void caloriesLeftStopAtZero() throws Exception {
		IFoodRecordDAO records = localRecords();
		// A 9000 kcal record is far above any RMR, so calories left would go negative.
		records.add(new FoodRecord().setName("大餐").setCalorie("9000").setNumbers("1").setEatTime("其他")
				.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.CHINA).format(new Date())));
		FoodLog log = start(FoodLog.class);
		// The clamped value reads "0", not "0.0" as in the one-decimal format used for positive
		// values.
		waitUntil(() -> text(log, R.id.leftEatingCalorieTextView).equals("0"));
		assertEquals(View.VISIBLE, log.findViewById(R.id.calorieNotifyLayout).getVisibility());
	}
}
