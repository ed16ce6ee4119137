/*
 * Robolectric tests that walk the app's way in, from Welcome and the guide pages through the
 * choice of sign-in, the email and Sina Weibo sign-ins, registration and the sport settings, to
 * Main's five tabs. They also check the local food database, both when new and when upgraded from
 * schema version 1. Each test starts an activity and works its views as a user would. It then
 * checks what was started next, the toast shown, what IdentityInfo, SinaWeiboAuth or
 * SportInfomation now hold, or what reached the server object sServer. Answers that arrive later
 * are awaited with waitUntil or waitForStarted.
 */
package com.belnofen.livefood2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import com.belnofen.livefood2.AppTestCase;
import com.belnofen.livefood2.R;
import com.belnofen.livefood2.app.CopyDataBase;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.SportInfomation;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.belnofen.livefood2.ui.DateTextView;
import com.belnofen.livefood2.ui.WeightSpinner;
import com.belnofen.livefood2.util.CalendarHelper;
import com.belnofen.livefood2.util.FoodCalcurelator;

import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, guide, sign-in, register, sport settings, tabs. */
public class StartAndSignInTest extends AppTestCase {

	@Test
	public void freshInstallFillsFoodsPostsTokenAndOpensChooseLogin() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		// Counting the device tokens first lets the last step wait for exactly one more, whatever
		// the list already held.
		int tokens = sServer.deviceTokens.size();
		// With nobody signed in, Welcome has to end by starting ChooseLogin;
		// welcomeOpensMainWhenSignedIn covers the signed-in branch.
		waitForStarted(start(Welcome.class), ChooseLogin.class);
		IFoodDAO foods = injector().getInstance(Key.get(IFoodDAO.class, Names.named("LocalFoodDAO")));
		assertEquals("312", foods.findUniqueByName("面包").getCalorie());
		// "mianbao" appears in no Chinese name, so a hit shows that findByName also matches a
		// food's pinyin spelling.
		assertFalse(foods.findByName("mianbao").isEmpty());
		// The token is posted in the background, so this waits for the list to grow by one instead
		// of checking it at once.
		waitUntil(() -> sServer.deviceTokens.size() == tokens + 1);
	}

	@Test
	public void aNewDatabaseHoldsTheInitFoods() {
		IFoodDAO foods = injector().getInstance(Key.get(IFoodDAO.class, Names.named("LocalFoodDAO")));
		assertEquals("312", foods.findUniqueByName("面包").getCalorie());
		// An empty name matches every food, so 32 is the whole init list, the count the upgrade
		// test builds on.
		assertEquals(32, foods.findByName("").size());
	}

	@Test
	public void upgradeFromVersionOneAddsServerIdAndOnlyTheMissingInitFoods() throws Exception {
		File path = app().getDatabasePath("food_app.db");
		path.getParentFile().mkdirs();
		// The copy has to land at path, since the next line opens that same file to age it.
		new CopyDataBase().copyDatabase(app());
		SQLiteDatabase v1 = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Dropping server_id and holding only some init rows gives a version-1 file that the
		// upgrade must repair.
		v1.execSQL("ALTER TABLE food_records DROP COLUMN server_id");
		// the first two lines of the init file, and a food the user added
		v1.execSQL("INSERT INTO foods (name, calorie, unit, rank) VALUES ('面包', '312', '100克', 1), ('全麦面包', '246', '100克', 2), ('自制沙拉', '150', '份', 0)");
		// Version 1 makes the next open of this file see an older schema and upgrade it instead of
		// creating one.
		v1.setVersion(1);
		v1.close();

		// Asking for the DAO opens the database, which runs the upgrade before the checks below.
		IFoodDAO foods = injector().getInstance(Key.get(IFoodDAO.class, Names.named("LocalFoodDAO")));
		// 32 init foods plus the user's 自制沙拉 give 33: the two init rows already present were not
		// inserted again, so 30 were added.
		assertEquals(33, foods.findByName("").size());
		assertEquals("116", foods.findUniqueByName("米饭").getCalorie());
		// Searching 面包 also finds 全麦面包, hence the exact-name filter; a count of 1 means the old
		// row was not duplicated.
		assertEquals(1, foods.findByName("面包").stream().filter(f -> f.getName().equals("面包")).count());
		// A record written after the upgrade and read back by today's date shows that food_records
		// works with its server_id column back.
		localRecords().add(new FoodRecord().setName("自制沙拉").setCalorie("150").setNumbers("1").setEatTime("午餐")
				.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.CHINA).format(new Date())));
		assertEquals("自制沙拉", localRecords().findByDate(CalendarHelper.getDateObject()).get(0).getName());
	}

	@Test
	public void welcomeOpensMainWhenSignedIn() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		// The account made by register is signed in first, so Welcome must skip ChooseLogin and
		// open Main.
		signIn(register("老王"));
		waitForStarted(start(Welcome.class), Main.class);
	}

	/**
	 * Feeds Guide a down, a move and an up at y 100 over 40 ms, so it sees one horizontal fling
	 * from fromX to toX.
	 */
	private void fling(Guide guide, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		guide.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		guide.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void guideTurnsOnePagePerFling() {
		Guide guide = start(Guide.class);
		ViewFlipper flipper = guide.findViewById(R.id.guide_flipper);
		assertEquals(5, flipper.getChildCount());
		// A 250 px drag to the left turns to page 1, a 50 px drag leaves it there, and a drag to
		// the right turns back to page 0.
		fling(guide, 300, 50);
		assertEquals(1, flipper.getDisplayedChild());
		fling(guide, 300, 250);
		assertEquals(1, flipper.getDisplayedChild());
		fling(guide, 50, 300);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void chooseLoginGalleriesFollowAndButtonsLead() throws Exception {
		ChooseLogin choose = start(ChooseLogin.class);
		Gallery icons = choose.findViewById(R.id.gallery_icon);
		Gallery contents = choose.findViewById(R.id.gallery_content);
		icons.setSelection(3);
		// The galleries follow each other asynchronously, so each check waits for the other one's
		// position.
		waitUntil(() -> contents.getSelectedItemPosition() == 3);
		contents.setSelection(5);
		waitUntil(() -> icons.getSelectedItemPosition() == 5);

		// getNextStartedActivity takes the intent off Robolectric's queue, so each later check
		// sees only what the latest click started.
		choose.findViewById(R.id.chooseTheWay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(SinaLogin.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		choose.findViewById(R.id.chooseTheWay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Fjia1Login.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		choose.findViewById(R.id.try_it).performClick();
		assertEquals(Main.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills in and submits the email form and returns at once; callers wait for the outcome
	 * themselves.
	 */
	private Fjia1Login login(String email, String password) {
		Fjia1Login login = start(Fjia1Login.class);
		((EditText) login.findViewById(R.id.emailEditText)).setText(email);
		((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return login;
	}

	@Test
	public void fjia1LoginStoresIdentityOnlyForTheRightPassword() throws Exception {
		String[] user = register("小李");
		// The email is read back from the server's record, whose username field holds it.
		String email = sServer.users.get(Integer.valueOf(user[0])).getString("username");
		// Clearing the local identity makes the sign-ins below start with nobody signed in.
		injector().getInstance(IdentityInfo.class).delete();

		Fjia1Login wrong = login(email, "wrong");
		// The server's refusal comes back as this toast; the form stays open and nothing is
		// stored.
		waitUntil(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertTrue(new IdentityInfo().empty());

		Fjia1Login right = login(email, "secret");
		waitForStarted(right, Main.class);
		assertTrue(right.isFinishing());
		// The stub server answers a sign-in with the id and token it gave at registration, so both
		// must match what register returned.
		assertEquals(user[0], new IdentityInfo().getId());
		assertEquals(user[1], new IdentityInfo().getToken());
	}

	@Test
	public void sinaLoginSavesAuthAndGivesTheSameUserTwice() throws Exception {
		SinaLogin first = start(SinaLogin.class);
		first.findViewById(R.id.sinaLoginButton).performClick();
		// The stub server looks up a Weibo user by from_site and from_id, and creates one the
		// first time.
		waitForStarted(first, Main.class);
		assertFalse(new SinaWeiboAuth().empty());
		String id = new IdentityInfo().getId();
		assertFalse(id.equals(""));

		// With the local identity cleared, the second sign-in sends the same Weibo id, so the
		// server finds the existing user and the id repeats.
		new IdentityInfo().delete();
		SinaLogin second = start(SinaLogin.class);
		second.findViewById(R.id.sinaLoginButton).performClick();
		waitForStarted(second, Main.class);
		assertEquals(id, new IdentityInfo().getId());
	}

	@Test
	public void registerCreatesTheUserAndRefusesATakenEmail() throws Exception {
		Register register = start(Register.class);
		((EditText) register.findViewById(R.id.emailEditText)).setText("taken@example.com");
		((EditText) register.findViewById(R.id.passwordEditText)).setText("secret");
		((EditText) register.findViewById(R.id.nicknameEditText)).setText("阿花");
		((Spinner) register.findViewById(R.id.sexSpinner)).setSelection(1);
		((WeightSpinner) register.findViewById(R.id.weightSpinner)).setValue(70);
		register.findViewById(R.id.finishButton).performClick();
		Intent next = waitForStarted(register, SportInformationSetting.class);
		assertEquals(Register.class.getName(), next.getStringExtra("from"));
		String id = new IdentityInfo().getId();
		assertEquals("阿花", sServer.users.get(Integer.valueOf(id)).getString("info_nick_name"));
		assertEquals("70", sServer.users.get(Integer.valueOf(id)).getString("weight"));
		// Spinner item 1 is sent as data_sex 1, which locally is SportInfomation.MALE.
		assertEquals(1, sServer.users.get(Integer.valueOf(id)).getInt("data_sex"));
		SportInfomation info = injector().getInstance(SportInfomation.class);
		// Joining the two values checks sex and weight in one assertion: MALE followed by "70".
		assertEquals(SportInfomation.MALE + "70", info.getSex() + info.getCurrentWeight());

		Register again = start(Register.class);
		((EditText) again.findViewById(R.id.emailEditText)).setText("taken@example.com");
		((EditText) again.findViewById(R.id.passwordEditText)).setText("other");
		// The stub server refuses a username it already has, with code 409.
		again.findViewById(R.id.finishButton).performClick();
		// A refusal changes nothing that can be awaited, so a fixed 300 ms pause gives the request
		// time to come back.
		Thread.sleep(300);
		waitUntil(() -> true);
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void sportInformationIsSavedAndDrivesTheCalorieNeed() throws Exception {
		SportInfomation info = injector().getInstance(SportInfomation.class);
		double before = FoodCalcurelator.getActureRMR(info);
		// The from extra marks the screen as reached from Register, the case that leads on to
		// Main.
		Intent intent = new Intent(app(), SportInformationSetting.class).putExtra("from", Register.class.getName());
		SportInformationSetting setting = start(SportInformationSetting.class, intent);
		WeightSpinner current = setting.findViewById(R.id.currentWeightSpinner);
		assertEquals(SportInfomation.DEFAULT_CURRENT_WEIGHT, current.getValue());
		current.setValue(80);
		((WeightSpinner) setting.findViewById(R.id.targetWeightSpinner)).setValue(80);
		((DateTextView) setting.findViewById(R.id.targetDateTextView)).setValue("2030-01-01");
		((Spinner) setting.findViewById(R.id.sportLevelSpinner)).setSelection(4);
		setting.findViewById(R.id.finishButton).performClick();
		assertEquals(Main.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		SportInfomation saved = new SportInfomation(app());
		assertEquals("80", saved.getCurrentWeight());
		assertEquals("2030-01-01", saved.getTargetDate());
		assertEquals("4", saved.getSportLevel());
		// 女, 165 cm, born today: (10 x 80 + 6.25 x 165 - 161) x 1.9, nothing left to lose
		assertEquals((800 + 1031.25 - 161) * 1.9, FoodCalcurelator.getActureRMR(info), 0.01);
		// info was fetched before the screen saved, yet it gives the new need above, so it follows
		// the stored values; they must raise it above before.
		assertTrue(FoodCalcurelator.getActureRMR(info) > before);
	}

	@Test
	public void mainHasFiveTabsAndTheBroadcastSwitchesThem() {
		Main main = start(Main.class);
		TabHost tabs = main.getTabHost();
		String[] tags = { "首页", "饮食记录", "记录", "我", "设置" };
		for (int i = 0; i < tags.length; i++) {
			tabs.setCurrentTab(i);
			assertEquals(tags[i], tabs.getCurrentTabTag());
		}
		// The SWITCH_INDEX extra names the tab; the receiver runs on the main looper, hence the
		// idle before checking. Without the extra, the tab stays LOG.
		main.sendBroadcast(new Intent(Main.SWITCH_INDEX).putExtra(Main.SWITCH_INDEX, Main.LOG));
		waitUntilIdle();
		assertEquals(Main.LOG, tabs.getCurrentTab());
		main.sendBroadcast(new Intent(Main.SWITCH_INDEX));
		waitUntilIdle();
		assertEquals(Main.LOG, tabs.getCurrentTab());
	}

	private void waitUntilIdle() {
		// Runs the main looper's queued work, such as delivering a sent broadcast.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
