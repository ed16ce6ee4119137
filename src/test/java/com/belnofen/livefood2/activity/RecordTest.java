/*
 * Robolectric tests for the recording path. They cover camera capture and crop in
 * ChooseRecordType, and a photo path that survives recreation. They also cover picking a nearby
 * place, ManualRecord's food search and weight dial, and saving with upload and Sina share.
 * External storage is mounted before each test; some tests change its state to see how the
 * background upload thread reacts. The fake server's records and statuses, plus the local record
 * store, are checked after each action.
 */
package com.belnofen.livefood2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belnofen.livefood2.AppTestCase;
import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue;
import com.belnofen.livefood2.api.SinaWeiboApi;
import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.belnofen.livefood2.util.CalendarHelper;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Photo record, place, manual record, background upload, Sina share. */
public class RecordTest extends AppTestCase {

	/**
	 * Runs before each test so photo files can be written. The background upload test unmounts
	 * storage on purpose later.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void chooseRecordTypeCapturesCropsAndGoesOn() throws Exception {
		ChooseRecordType choose = start(ChooseRecordType.class);
		choose.findViewById(R.id.capture).performClick();
		Intent capture = shadowOf(choose).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent names its output file: a digits-only .png inside the SD card photo
		// folder.
		File file = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Photo2SDCard.getSDCardFilePath()), file.getParentFile());
		assertTrue(file.getName().matches("\\d+\\.png"));
		// An 800x600 landscape image stands in for the camera shot. After the capture result the
		// file reads back as portrait, height greater than width.
		writePng(file, 800, 600);
		shadowOf(choose).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(choose).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap turned = android.graphics.BitmapFactory.decodeFile(file.getPath());
		assertTrue(turned.getHeight() > turned.getWidth());
		shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, null);
		Intent operate = shadowOf(choose).getNextStartedActivity();
		assertEquals(PhotoOperate.class.getName(), operate.getComponent().getClassName());
		assertEquals(file.getName(), operate.getStringExtra(ChooseRecordType.PHOTO_NAME));

		choose.findViewById(R.id.select_image).performClick();
		Intent pick = shadowOf(choose).getNextStartedActivity();
		// A cancelled pick starts nothing and shows no toast. Any other non-OK code, here
		// RESULT_FIRST_USER, shows 录入失败.
		shadowOf(choose).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		shadowOf(choose).receiveResult(pick, Activity.RESULT_FIRST_USER, null);
		assertEquals("录入失败", ShadowToast.getTextOfLatestToast());
		// An OK pick moves on to PhotoOperate even though the result intent is null.
		shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(PhotoOperate.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chooseRecordTypeKeepsItsPhotoWhenRecreatedWhileTheCameraIsInFront() throws Exception {
		ActivityController<ChooseRecordType> controller = Robolectric.buildActivity(ChooseRecordType.class).setup();
		controller.get().findViewById(R.id.capture).performClick();
		Intent capture = shadowOf(controller.get()).getNextStartedActivity();
		File file = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePng(file, 800, 600);
		Bundle state = new Bundle();
		// Saving state and destroying the activity stands in for the system reclaiming it while
		// the camera is in front. The photo path must travel in the bundle.
		controller.pause().stop().saveInstanceState(state).destroy();

		ChooseRecordType recreated = Robolectric.buildActivity(ChooseRecordType.class).setup(state).get();
		// Results are sent straight to the recreated activity with its CAPTUREH and PHOTORESOULT
		// request codes, because it never started those intents itself.
		recreated.onActivityResult(ChooseRecordType.CAPTUREH, Activity.RESULT_OK, null);
		Intent crop = shadowOf(recreated).getNextStartedActivity();
		assertEquals(file.getPath(), ((android.net.Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		recreated.onActivityResult(ChooseRecordType.PHOTORESOULT, Activity.RESULT_OK, null);
		assertEquals(file.getName(), shadowOf(recreated).getNextStartedActivity().getStringExtra(ChooseRecordType.PHOTO_NAME));
	}

	@Test
	public void searchPlaceListsNearbyPlacesAndPhotoOperateShowsTheChoice() throws Exception {
		// Location permissions and a last known GPS fix make SearchPlace look up places near these
		// coordinates.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2390);
		here.setLongitude(121.4950);
		LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		String name = photo(40, 40);
		ActivityController<PhotoOperate> controller = Robolectric.buildActivity(PhotoOperate.class,
				new Intent(app(), PhotoOperate.class).putExtra("photo_name", name)).setup();
		PhotoOperate operate = controller.get();
		assertNotNull(((ImageView) operate.findViewById(R.id.photoFromCamera)).getDrawable());
		operate.findViewById(R.id.to_search_place).performClick();
		Intent toSearch = shadowOf(operate).getNextStartedActivity();

		SearchPlace search = start(SearchPlace.class, toSearch);
		ListView places = search.findViewById(R.id.searchedPlacesListView);
		waitUntil(() -> places.getAdapter().getCount() > 0);
		assertEquals("东方明珠广播电视塔", places.getAdapter().getItem(0));
		assertEquals("外滩", places.getAdapter().getItem(1));
		// The place list holds four names, in the order the test checks.
		assertEquals(4, places.getAdapter().getCount());
		shadowOf(places).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("东方明珠广播电视塔", shadowOf(search).getResultIntent().getStringExtra("place_name"));

		// Pausing, delivering the result and resuming follows the order in which a real return
		// from SearchPlace reaches PhotoOperate.
		controller.pause();
		shadowOf(operate).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		controller.resume();
		// The nine-character place name is shown cut to its first eight characters plus "...". The
		// full name still travels in the next intent.
		assertEquals("东方明珠广播电视...", text(operate, R.id.place_name));
		operate.findViewById(R.id.photoOperateNextButton).performClick();
		Intent manual = shadowOf(operate).getNextStartedActivity();
		assertEquals("photo_record_type", manual.getStringExtra("record_type"));
		assertEquals(name, manual.getStringExtra("photo_name"));
		assertEquals("东方明珠广播电视塔", manual.getStringExtra("place_name"));
		assertTrue(operate.isFinishing());
	}

	/**
	 * Searches for the words and clicks result number pick. The poll waits until more than pick
	 * rows exist so the index is valid.
	 */
	private ManualRecord manualRecord(Intent intent, String words, int pick) throws Exception {
		ManualRecord manual = start(ManualRecord.class, intent);
		ListView found = manual.findViewById(R.id.findedFoodListView);
		((EditText) manual.findViewById(R.id.searchEditText)).setText(words);
		waitUntil(() -> found.getAdapter().getCount() > pick);
		shadowOf(found).performItemClick(pick);
		shadowOf(Looper.getMainLooper()).idle();
		return manual;
	}

	@Test
	public void manualRecordSearchesAndSetsWeightAndCalories() throws Exception {
		installFoods();
		ManualRecord manual = start(ManualRecord.class);
		ListView found = manual.findViewById(R.id.findedFoodListView);
		((EditText) manual.findViewById(R.id.searchEditText)).setText("面包");
		waitUntil(() -> found.getAdapter().getCount() == 2);
		assertEquals("面包", ((Food) found.getAdapter().getItem(0)).getName());
		assertEquals("全麦面包", ((Food) found.getAdapter().getItem(1)).getName());
		assertEquals(2, found.getChildCount());
		// while the search thread is held back, the old rows are gone from the list
		synchronized (injector().getInstance(ISearchFoodTaskQueue.class)) {
			((EditText) manual.findViewById(R.id.searchEditText)).setText("xigua");
			shadowOf(Looper.getMainLooper()).idle();
			// Typing clears the visible rows at once, before the new search has produced results.
			assertEquals(0, found.getChildCount());
		}
		// For a term with no direct match, the typed text comes first as a food of 0 kcal per 份,
		// followed by the real match 西瓜.
		waitUntil(() -> found.getAdapter().getCount() == 2 && ((Food) found.getAdapter().getItem(1)).getName().equals("西瓜"));
		Food typed = (Food) found.getAdapter().getItem(0);
		assertEquals("xigua", typed.getName());
		assertEquals("0", typed.getCalorie());
		assertEquals("份", typed.getUnit());

		manual.findViewById(R.id.manualRecordDoneButton).performClick();
		// Done is refused with a toast while only the typed placeholder is present and no food has
		// been picked.
		assertEquals("您还没有选择食物名称,请在上方的搜索框中查找食物名称", ShadowToast.getTextOfLatestToast());

		((EditText) manual.findViewById(R.id.searchEditText)).setText("面包");
		waitUntil(() -> found.getAdapter().getCount() == 2 && ((Food) found.getAdapter().getItem(0)).getName().equals("面包"));
		shadowOf(found).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, manual.findViewById(R.id.diskWidgetLayout).getVisibility());
		SeekBar seekBar = manual.findViewById(R.id.changeRadiusSeekBar);
		int max = seekBar.getMax();
		assertEquals(150, max);
		// With bread picked, the dial starts at 45 g (浅尝) on a 0 to 150 scale.
		assertEquals("45", text(manual, R.id.manualFoodWeightTextView));
		assertEquals("浅尝", text(manual, R.id.eatingLevelTextView));
		seekBar.setProgress(max);
		assertEquals("500", text(manual, R.id.manualFoodWeightTextView));
		// At the maximum the weight is 500 g, giving 1560 kcal, or 3.12 kcal per gram. At half,
		// 75, it gives 125 g and 125 * 3.12 = 390 kcal.
		assertEquals("1560", text(manual, R.id.manualFoodCalorieTextView));
		assertEquals("你确定吗？", text(manual, R.id.eatingLevelTextView));
		seekBar.setProgress(max / 2);
		assertEquals("125", text(manual, R.id.manualFoodWeightTextView));
		assertEquals("390", text(manual, R.id.manualFoodCalorieTextView));
		assertEquals("一些", text(manual, R.id.eatingLevelTextView));
		manual.findViewById(R.id.dinnerRadio).performClick();
		seekBar.setProgress(0);
		assertEquals("一喵喵", text(manual, R.id.eatingLevelTextView));
	}

	@Test
	public void manualRecordSavesUploadsSwitchesToTheLogAndSharesThePhoto() throws Exception {
		installFoods();
		String[] me = register("记录者");
		signInWithSina();
		int statuses = sServer.statuses.size();
		String photo = photo(40, 40);
		Intent intent = new Intent(app(), ManualRecord.class).putExtra("record_type", "photo_record_type")
				.putExtra("photo_name", photo).putExtra("place_name", "外滩");
		ManualRecord manual = manualRecord(intent, "苹果", 0);
		// Toggles the share-to-Sina option on, so saving also posts a status.
		manual.findViewById(R.id.isSentToSinaImageView).performClick();
		manual.findViewById(R.id.manualRecordDoneButton).performClick();
		// Done is clicked twice. The checks below still expect exactly one saved record, locally
		// and on the server.
		manual.findViewById(R.id.manualRecordDoneButton).performClick();
		start(FoodLog.class);
		Intent broadcast = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
		// Saving broadcasts a request for Main to switch to the log tab.
		assertEquals(Main.LOG, broadcast.getIntExtra(Main.SWITCH_INDEX, -1));
		waitUntil(manual::isFinishing);
		waitUntil(() -> localRecords().findUnUploadedRecord().isEmpty());

		List<FoodRecord> today = localRecords().findByDate(CalendarHelper.getDateObject());
		assertEquals(1, today.size());
		FoodRecord saved = today.get(0);
		assertEquals("苹果", saved.getName());
		// Once the upload finishes, the record and its image are both marked uploaded, and the
		// server copy holds the place and an image.
		assertTrue(saved.getIsUploaded() && saved.isIsImageUploaded());
		JSONObject onServer = sServer.records.get(Integer.valueOf(saved.getId()));
		assertEquals("苹果", onServer.getString("name"));
		assertEquals("外滩", onServer.getString("location"));
		assertFalse(onServer.getString("image").equals(""));
		waitUntil(() -> sServer.statuses.size() == statuses + 1);
		assertTrue(sServer.statuses.get(statuses).getString("text").contains("吃了苹果"));
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, sServer.records.values().stream().filter(r -> me[0].equals(r.optString("user_id"))).count());
	}

	@Test
	public void recordsSavedSignedOutAreUploadedInTheBackgroundWithTheirImages() throws Exception {
		installFoods();
		String[] user = register("离线者");
		new IdentityInfo().delete();
		String photo = photo(40, 40);
		ManualRecord manual = manualRecord(new Intent(app(), ManualRecord.class).putExtra("record_type", "photo_record_type")
				.putExtra("photo_name", photo), "香蕉", 0);
		manual.findViewById(R.id.manualRecordDoneButton).performClick();
		assertTrue(manual.isFinishing());
		// Saved while signed out, the record waits in the unuploaded queue.
		assertEquals(1, localRecords().findUnUploadedRecord().size());

		// the storage goes away while the record goes up: its image waits, the upload thread goes on
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		signIn(user);
		start(Main.class);
		Thread upload = injector().getInstance(Key.get(Thread.class, Names.named("AsyncFoodRecordThread")));
		// The record's data goes up, but it stays in the unuploaded list because its image is
		// still waiting. The named upload thread then sits in a timed wait instead of ending.
		waitUntil(() -> localRecords().findUnUploadedRecord().get(0).getIsUploaded() && upload.getState() == Thread.State.TIMED_WAITING);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Starting Main again after remounting lets the pending image upload complete.
		start(Main.class);
		waitUntil(() -> localRecords().findUnUploadedRecord().isEmpty());
		assertEquals(1, sServer.records.values().stream().filter(r -> user[0].equals(r.optString("user_id"))).count());
		FoodRecord uploaded = localRecords().findByDate(CalendarHelper.getDateObject()).get(0);
		assertTrue(uploaded.getIsUploaded() && uploaded.isIsImageUploaded());
		JSONObject onServer = sServer.records.get(Integer.valueOf(uploaded.getId()));
		assertEquals("香蕉", onServer.getString("name"));
		assertFalse(onServer.getString("image").equals(""));
	}

	@Test
	public void sinaShareNeedsAStoredAuth() throws Exception {
		SinaWeiboApi api = injector().getInstance(SinaWeiboApi.class);
		String file = Photo2SDCard.getSDCardFilePath() + photo(20, 20);
		int statuses = sServer.statuses.size();
		final String[] result = new String[1];
		// Without a stored Sina auth, share posts nothing and does not call back within 300 ms.
		api.share("没有授权", file, r -> result[0] = r);
		Thread.sleep(300);
		assertEquals(statuses, sServer.statuses.size());
		assertNull(result[0]);

		signInWithSina();
		api.share("今天的午餐", file, r -> result[0] = r);
		waitUntil(() -> result[0] != null);
		assertEquals("分享成功", result[0]);
		JSONObject status = sServer.statuses.get(statuses);
		assertEquals("今天的午餐", status.getString("text"));
		// The share sends the stored access token and a non-empty picture with the text.
		assertEquals("token-42", status.getString("access_token"));
		assertTrue(status.getInt("pic_size") > 0);

		result[0] = null;
		// A 150-character text (the five-character phrase repeated 30 times) is refused with 分享失败,
		// and no status is added.
		api.share("今天的午餐".repeat(30), file, r -> result[0] = r);
		waitUntil(() -> result[0] != null);
		assertEquals("分享失败", result[0]);
		assertEquals(statuses + 1, sServer.statuses.size());
	}
}
