/*
 * Robolectric tests for profiles, profile editing, user lists, friend search, feedback and
 * settings. Users are registered on a fake server (sServer). Its users, follows and feedbacks
 * collections are checked after UI actions. Screens are started directly, and navigation is
 * verified through the next started activity's intent. Helpers find views by text, read started
 * class names, load a profile by id and read a user's server record.
 */
package com.belnofen.livefood2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.livefood2.AppTestCase;
import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.UserListItem;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Profile, edit profile, user lists, friends, feedback, settings. */
public class ProfileAndFriendsTest extends AppTestCase {

	/**
	 * Depth-first search of the view tree, returning the first TextView whose text equals the
	 * given string exactly, or null if none matches. Parents are tested before their children.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Pops the next started activity intent and returns its class name. This throws if nothing was
	 * started, so each call consumes exactly one navigation.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * A non-empty screen name shows that the profile for the given id has finished loading.
	 */
	private Profile profileOf(String id) throws Exception {
		Profile profile = start(Profile.class, new Intent(app(), Profile.class).putExtra("id", id));
		waitUntil(() -> !text(profile, R.id.screennameTextView).equals(""));
		return profile;
	}

	/**
	 * Looks up the user's JSON on the fake server, keyed by the numeric id in identity[0]. A
	 * non-numeric id throws NumberFormatException.
	 */
	private JSONObject user(String[] identity) {
		return sServer.users.get(Integer.valueOf(identity[0]));
	}

	@Test
	public void profileFollowsUnfollowsListsAndLogsOut() throws Exception {
		String[] star = register("明星");
		// Registering 我自己 last makes it the signed-in user, as the own-profile checks below rely
		// on.
		String[] me = register("我自己");
		Profile own = start(Profile.class);
		waitUntil(() -> text(own, R.id.screennameTextView).equals("我自己"));
		// On the user's own profile, logout, edit and friend search are shown and both follow
		// buttons are hidden. The test checks the reverse for the star's profile.
		assertEquals(View.VISIBLE, own.findViewById(R.id.logoutButton).getVisibility());
		assertEquals(View.VISIBLE, own.findViewById(R.id.editProfileButton).getVisibility());
		assertEquals(View.VISIBLE, own.findViewById(R.id.profileToSearchFriendLayout).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.followButton).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.unFollowButton).getVisibility());
		assertEquals("性别:女", text(own, R.id.sexTextView));
		own.findViewById(R.id.editProfileButton).performClick();
		assertEquals(EditProfile.class.getName(), started(own));
		withText(own.findViewById(R.id.profileToSearchFriendLayout), "找朋友").performClick();
		assertEquals(SearchFriend.class.getName(), started(own));

		Profile other = profileOf(star[0]);
		assertEquals("明星", text(other, R.id.topBarTextView));
		assertEquals(View.GONE, other.findViewById(R.id.logoutButton).getVisibility());
		assertEquals(View.VISIBLE, other.findViewById(R.id.followButton).getVisibility());
		assertEquals("0", text(other, R.id.followedCountTextView));
		other.findViewById(R.id.followButton).performClick();
		// Following raises the star's fan count to "1" and swaps the follow button for the
		// unfollow button.
		waitUntil(() -> text(other, R.id.followedCountTextView).equals("1"));
		assertEquals(View.VISIBLE, other.findViewById(R.id.unFollowButton).getVisibility());
		other.findViewById(R.id.followedCountLayout).performClick();
		Intent fans = shadowOf(other).getNextStartedActivity();
		// Tapping the fan count opens UserList with r = "users/followed" and the star's id.
		assertEquals("users/followed", fans.getStringExtra("r"));
		assertEquals(star[0], fans.getStringExtra("id"));
		other.findViewById(R.id.unFollowButton).performClick();
		waitUntil(() -> text(other, R.id.followedCountTextView).equals("0"));
		assertEquals(View.VISIBLE, other.findViewById(R.id.followButton).getVisibility());
		other.findViewById(R.id.followCountLayout).performClick();
		assertEquals("users/follow", shadowOf(other).getNextStartedActivity().getStringExtra("r"));

		// A Sina sign-in is made first so the logout check below shows that logout clears the Sina
		// auth as well as the identity.
		signInWithSina();
		own.findViewById(R.id.logoutButton).performClick();
		assertTrue(new IdentityInfo().empty());
		assertTrue(new SinaWeiboAuth().empty());
		assertTrue(own.isFinishing());
		// Logout finishes the other open Profile too, not only the one where logout was tapped.
		assertTrue(other.isFinishing());
		assertEquals(ChooseLogin.class.getName(), started(own));

		// The dialog store is reset so the assertion below sees only the dialog shown by a Profile
		// opened while signed out.
		ShadowAlertDialog.reset();
		ActivityController<Profile> signedOut = Robolectric.buildActivity(Profile.class).setup();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", text(signedOut.get(), R.id.screennameTextView));
		signIn(me);
		// The pause and resume cycle makes the signed-out Profile reload after signing in, and it
		// then shows 我自己.
		signedOut.pause().resume();
		waitUntil(() -> text(signedOut.get(), R.id.screennameTextView).equals("我自己"));
	}

	@Test
	public void editProfileSavesTextsAndUploadsThePhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String[] me = register("旧名字");
		EditProfile edit = start(EditProfile.class);
		EditText nickname = edit.findViewById(R.id.screennameEditView);
		waitUntil(() -> nickname.getText().toString().equals("旧名字"));
		nickname.setText("新名字");
		((EditText) edit.findViewById(R.id.locationEditView)).setText("杭州");
		((EditText) edit.findViewById(R.id.introductionEditView)).setText("爱吃素");
		// a.png in the external storage root acts as the cropped photo. It is 70x70 so the
		// uploaded image can be recognised by its width later.
		File cropped = new File(Environment.getExternalStorageDirectory(), "a.png");
		writePng(cropped, 70, 70);
		edit.findViewById(R.id.finishButton).performClick();
		waitUntil(edit::isFinishing);
		// After saving, the cropped file is gone and the server record holds the new texts and an
		// uploads URL for the photo.
		assertFalse(cropped.exists());
		assertEquals("新名字", user(me).getString("info_nick_name"));
		assertEquals("杭州", user(me).getString("info_location"));
		assertEquals("爱吃素", user(me).getString("info_introduction"));
		assertTrue(user(me).getString("info_photo").startsWith("http://diet.example/uploads/"));

		Profile profile = start(Profile.class);
		ImageView photo = profile.findViewById(R.id.photoImageView);
		// The reopened profile must show the uploaded 70 px wide photo, not a placeholder.
		waitUntil(() -> photo.getDrawable() != null && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 70);
		assertEquals("杭州", text(profile, R.id.locationTextView));
	}

	/**
	 * Opens UserList for list kind r. The id extra is added only when given, so "around" and
	 * "sina" run without one.
	 */
	private ListView userList(String r, String id) throws Exception {
		Intent intent = new Intent(app(), UserList.class).putExtra("r", r);
		if (id != null) {
			intent.putExtra("id", id);
		}
		UserList list = start(UserList.class, intent);
		return list.findViewById(R.id.profilesListView);
	}

	/**
	 * Joins the adapter's screen names with commas in list order. An empty list gives "".
	 */
	private String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(names.length() == 0 ? "" : ",").append(((UserListItem) list.getAdapter().getItem(i)).getScreenname());
		}
		return names.toString();
	}

	@Test
	public void userListsShowFollowsFansPeopleAroundAndSinaFriends() throws Exception {
		String[] a = register("甲");
		String[] b = register("乙");
		// b, the signed-in user, follows a. The poll waits until the newest follow entry on the
		// server targets a's id.
		profileOf(a[0]).findViewById(R.id.followButton).performClick();
		waitUntil(() -> !sServer.follows.isEmpty() && sServer.follows.get(sServer.follows.size() - 1)[1] == Integer.parseInt(a[0]));

		ListView follows = userList("users/follow", b[0]);
		waitUntil(() -> names(follows).equals("甲"));
		ListView fans = userList("users/followed", a[0]);
		waitUntil(() -> names(fans).equals("乙"));
		shadowOf(fans).performItemClick(0);
		Intent profile = shadowOf((Activity) fans.getContext()).getNextStartedActivity();
		assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
		assertEquals(b[0], profile.getStringExtra("id"));

		// Both users get the same location. The around list then shows only 甲, without the viewer
		// 乙, with 成都 in the distance field.
		user(a).put("info_location", "成都");
		user(b).put("info_location", "成都");
		ListView around = userList("around", null);
		waitUntil(() -> names(around).equals("甲"));
		assertEquals("成都", ((UserListItem) around.getAdapter().getItem(0)).getDistance());

		// The identity is cleared so the Sina login below runs as a fresh login. The test then
		// signs back in as a.
		new IdentityInfo().delete();
		SinaLogin sina = start(SinaLogin.class);
		sina.findViewById(R.id.sinaLoginButton).performClick();
		waitForStarted(sina, Main.class);
		signIn(a);
		ListView sinaFriends = userList("sina", null);
		waitUntil(() -> sinaFriends.getAdapter().getCount() == 1);
		assertTrue(names(sinaFriends).startsWith("微博用户"));
	}

	@Test
	public void searchFriendListsDefaultsThenByNickname() throws Exception {
		register("番茄炒蛋");
		register("西红柿");
		SearchFriend search = start(SearchFriend.class);
		ListView list = search.findViewById(R.id.searchedFriendsListView);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		// Before anything is typed, the search screen lists at most 20 users.
		assertTrue(list.getAdapter().getCount() <= 20);
		((EditText) search.findViewById(R.id.searchFriendEditText)).setText("番茄");
		// Searching 番茄 matches only 番茄炒蛋, not 西红柿.
		waitUntil(() -> names(list).equals("番茄炒蛋"));
		shadowOf(list).performItemClick(0);
		assertEquals(Profile.class.getName(), started(search));

		withText(search.getWindow().getDecorView(), "更多").performClick();
		assertEquals(ChooseSearchFriends.class.getName(), started(search));
		ChooseSearchFriends choose = start(ChooseSearchFriends.class);
		choose.findViewById(R.id.aroundFriendsButton).performClick();
		assertEquals("around", shadowOf(choose).getNextStartedActivity().getStringExtra("r"));
		choose.findViewById(R.id.sinaFriendsButton).performClick();
		assertEquals("sina", shadowOf(choose).getNextStartedActivity().getStringExtra("r"));
	}

	@Test
	public void feedbackIsSentUnlessBlank() throws Exception {
		String[] me = register("反馈者");
		int sent = sServer.feedbacks.size();
		FeedBack blank = start(FeedBack.class);
		((EditText) blank.findViewById(R.id.contentEditText)).setText("   ");
		blank.findViewById(R.id.finishButton).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// Nothing can be polled to show that a send did not happen, so the test waits a fixed 200
		// ms before checking that the feedback count is unchanged.
		Thread.sleep(200);
		assertEquals(sent, sServer.feedbacks.size());

		FeedBack feedBack = start(FeedBack.class);
		((EditText) feedBack.findViewById(R.id.contentEditText)).setText("希望能加上饮水记录");
		feedBack.findViewById(R.id.finishButton).performClick();
		waitUntil(feedBack::isFinishing);
		// The new feedback is stored at index sent, with the text under data and the sender's id
		// under userid.
		JSONObject stored = sServer.feedbacks.get(sent);
		assertEquals("希望能加上饮水记录", stored.getString("data"));
		assertEquals(me[0], stored.getString("userid"));
	}

	@Test
	public void settingEntriesLeadOnAndExitEndsTheApp() throws Exception {
		String[] me = register("绑定者");
		Setting setting = start(Setting.class);
		View root = setting.getWindow().getDecorView();
		setting.findViewById(R.id.toHelp).performClick();
		assertEquals(Guide.class.getName(), started(setting));
		withText(root, "意见反馈").performClick();
		assertEquals(FeedBack.class.getName(), started(setting));
		setting.findViewById(R.id.bindSina).performClick();
		assertEquals(SinaLogin.class.getName(), started(setting));
		SinaLogin bind = start(SinaLogin.class);
		bind.findViewById(R.id.sinaLoginButton).performClick();
		waitUntil(bind::isFinishing);
		// Binding Sina from settings keeps the current identity and adds a stored Sina auth.
		assertEquals(me[0], new IdentityInfo().getId());
		assertFalse(new SinaWeiboAuth().empty());
		setting.findViewById(R.id.smsInviteFriendButton).performClick();
		Intent sms = shadowOf(setting).getNextStartedActivity();
		// SMS invite opens an SENDTO intent with an empty smsto: recipient.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());

		Home home = start(Home.class);
		// The exit entry finishes Setting and Home and kills the process.
		setting.findViewById(R.id.logoutButton).performClick();
		assertTrue(setting.isFinishing());
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
