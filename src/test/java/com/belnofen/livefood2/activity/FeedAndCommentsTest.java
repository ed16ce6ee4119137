/*
 * Robolectric tests of the feed screens against StubServer. Users are created through the Register
 * screen, records are uploaded with the server DAO as whichever user is signed in, and comments
 * are posted through the CommentFood screen. Each test then opens Home, News, FoodDetail or
 * CommentFood and uses waitUntil until the background requests have answered. It then checks rows,
 * texts and the intents that taps start. Sign-in lives in the injected IdentityInfo, so signIn
 * switches users mid-test, and the order of uploads and sign-ins decides who owns what.
 */
package com.belnofen.livefood2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belnofen.livefood2.AppTestCase;
import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.Comment;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.HomeListItem;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.ui.ContentEditText;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home feed, news, food detail, comments. */
public class FeedAndCommentsTest extends AppTestCase {

	/** Uploads a record as the signed-in user, the way the background upload does. */
	private String addRecord(String name, String calorie) {
		// The named binding selects the server DAO rather than the local one; add returns the
		// stored record, whose id the server assigned.
		IFoodRecordDAO server = injector().getInstance(Key.get(IFoodRecordDAO.class, Names.named("ServerFoodRecordDAO")));
		return server.add(new FoodRecord().setName(name).setCalorie(calorie)).getId();
	}

	/**
	 * A down at fromY and an up at toY 50 ms later; the tests drag down (100 to 400) to refresh
	 * and up (400 to 100) at the list's end to load the next page.
	 */
	private void pull(PullToRefreshListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * reply_id is added only for a reply; the helper fills the text and rating, taps finish and
	 * waits for the screen to finish.
	 */
	private void comment(String recordId, String replyId, String content, float rating) throws Exception {
		Intent intent = new Intent(app(), CommentFood.class).putExtra("food_record_id", recordId);
		if (replyId != null) {
			intent.putExtra("reply_id", replyId);
		}
		CommentFood commentFood = start(CommentFood.class, intent);
		((ContentEditText) commentFood.findViewById(R.id.commentContentEditText)).setText(content);
		((RatingBar) commentFood.findViewById(R.id.doCommonRatingBar)).setRating(rating);
		commentFood.findViewById(R.id.finishButton).performClick();
		waitUntil(commentFood::isFinishing);
	}

	@Test
	public void homeLoadsRefreshesPagesAndCountsNews() throws Exception {
		String[] owner = register("大厨");
		// Calories run from 101 to 111, so the newest record, 菜11, carries 111.
		for (int i = 1; i <= 11; i++) {
			addRecord("菜" + i, String.valueOf(100 + i));
		}
		String[] viewer = register("食客");
		Home home = start(Home.class);
		PullToRefreshListView list = home.findViewById(R.id.homeListView);
		ListView rows = list.getRefreshableView();
		// The first page holds 10 rows, newest first, one short of the eleven records.
		waitUntil(() -> rows.getAdapter().getCount() == 10);
		View first = rows.getChildAt(0);
		assertEquals("菜11", text(first, R.id.food_name));
		assertEquals("111千卡", text(first, R.id.calorie));
		// addRecord sets no location, so the location row stays hidden.
		assertEquals(View.GONE, first.findViewById(R.id.locationLayout).getVisibility());
		assertEquals("消息(0)", text(home, R.id.newsButton));

		// Uploading needs the owner's identity; the viewer is signed back in before the refresh.
		signIn(owner);
		String newest = addRecord("新菜", "50");
		signIn(viewer);
		pull(list, 100, 400);
		waitUntil(() -> "新菜".equals(((HomeListItem) rows.getAdapter().getItem(0)).getName()));

		// Selecting row 9 brings the last loaded row into view, which the upward pull needs to
		// load more.
		rows.setSelection(9);
		waitUntil(() -> rows.getLastVisiblePosition() == 9);
		int lastId = ((HomeListItem) rows.getAdapter().getItem(9)).getId();
		// After the refresh the rows are 新菜 and then 菜11 down to 菜3, so lastId is 菜3's id. The
		// next page can add at most 10 records with smaller ids, for example just 菜2 and 菜1 for 12
		// rows, plus any left by earlier tests.
		long below = sServer.records.keySet().stream().filter(id -> id < lastId).count();
		pull(list, 400, 100);
		waitUntil(() -> rows.getAdapter().getCount() == 10 + Math.min(10, below));
		// The next page continues right after 菜3.
		assertEquals("菜2", ((HomeListItem) rows.getAdapter().getItem(10)).getName());

		rows.setSelection(0);
		waitUntil(() -> rows.getFirstVisiblePosition() == 0 && rows.getChildCount() > 0);
		// The top row is 新菜, so its photo opens the detail for that record's id.
		rows.getChildAt(0).findViewById(R.id.food_photo).performClick();
		assertEquals(newest, shadowOf(home).getNextStartedActivity().getStringExtra("food_record_id"));

		// The viewer's comment becomes one news item for the owner, shown on the owner's Home.
		comment(newest, null, "好吃", 4);
		signIn(owner);
		Home ownerHome = start(Home.class);
		waitUntil(() -> text(ownerHome, R.id.newsButton).equals("消息(1)"));
	}

	@Test
	public void homeSignedOutShowsTheDialogOnly() throws Exception {
		// Deleting the stored identity makes Home treat the user as signed out.
		new IdentityInfo().delete();
		// Clears dialogs left by earlier tests, so the latest dialog must come from this Home.
		ShadowAlertDialog.reset();
		Home home = start(Home.class);
		assertEquals(View.GONE, home.findViewById(R.id.newsButton).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.homeListView).getVisibility());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void commentCountAbove99ShowsAsCapped() throws Exception {
		register("热门");
		String id = addRecord("网红蛋糕", "300");
		// Sets on the stub's stored record a count of 120 and a location, neither of which
		// addRecord sets.
		sServer.records.get(Integer.valueOf(id)).put("comment_count", 120).put("location", "外滩");
		Home home = start(Home.class);
		ListView rows = ((PullToRefreshListView) home.findViewById(R.id.homeListView)).getRefreshableView();
		waitUntil(() -> rows.getChildCount() > 0 && text(rows.getChildAt(0), R.id.food_name).equals("网红蛋糕"));
		// Counts above 99 are capped, so 120 shows as "99+"; the location makes its row visible.
		assertEquals("99+", text(rows.getChildAt(0), R.id.comment_count));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.locationLayout).getVisibility());
	}

	@Test
	public void newsListsCommentsAndFollowsAndOpensTheirScreens() throws Exception {
		String[] owner = register("主人");
		String recordId = addRecord("红烧肉", "500");
		String[] fan = register("粉丝");
		// One comment and one follow from the fan give the owner two news items.
		comment(recordId, null, "看着不错", 5);
		Profile profile = start(Profile.class, new Intent(app(), Profile.class).putExtra("id", owner[0]));
		// Waits for the follow button to show before tapping it, then for the unfollow button that
		// replaces it.
		waitUntil(() -> profile.findViewById(R.id.followButton).getVisibility() == View.VISIBLE);
		profile.findViewById(R.id.followButton).performClick();
		waitUntil(() -> profile.findViewById(R.id.unFollowButton).getVisibility() == View.VISIBLE);

		signIn(owner);
		Home home = start(Home.class);
		waitUntil(() -> text(home, R.id.newsButton).equals("消息(2)"));
		News news = start(News.class);
		ListView list = news.findViewById(R.id.newsListView);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// The follow came after the comment and is listed first, titled with the fan's nickname,
		// and it opens the fan's profile. The comment is second and opens FoodDetail.
		assertEquals("粉丝", text(list.getChildAt(0), R.id.title));
		shadowOf(list).performItemClick(0);
		assertEquals(fan[0], shadowOf(news).getNextStartedActivity().getStringExtra("id"));
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(FoodDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(recordId, detail.getStringExtra("food_record_id"));

		// Opening News clears the count, so a fresh Home shows 消息(0).
		Home again = start(Home.class);
		waitUntil(() -> text(again, R.id.newsButton).equals("消息(0)"));
	}

	@Test
	public void foodDetailShowsTheRecordAndItsCommentsLeadingToReplies() throws Exception {
		register("作者");
		String recordId = addRecord("清蒸鱼", "180");
		register("评论者");
		// Ratings 4 and 2 average to 3.0; the list holds the record header plus the two comments,
		// three rows in all.
		comment(recordId, null, "鲜", 4);
		comment(recordId, null, "一般", 2);
		FoodDetail detail = start(FoodDetail.class, new Intent(app(), FoodDetail.class).putExtra("food_record_id", recordId));
		ListView list = detail.findViewById(R.id.foodDetailCommonsListView);
		waitUntil(() -> list.getAdapter().getCount() == 3 && text(list, R.id.food_name).equals("清蒸鱼"));
		assertEquals("卡路里：180大卡", text(list, R.id.calorie));
		assertEquals("2份点评的平均分是：", text(list, R.id.comment_count));
		assertEquals(3.0f, ((RatingBar) list.findViewById(R.id.rating)).getRating(), 0.01);
		assertEquals("作者", text(list, R.id.nickname));
		// The record was uploaded moments ago, so ReadableDateFormat gives 刚刚 for under a minute.
		assertEquals("刚刚", text(list, R.id.created_at));
		assertEquals(View.GONE, list.findViewById(R.id.locationLayout).getVisibility());

		// Row 2 is the later comment, 一般, and the reply_id it passes is the last comment the stub
		// stored.
		shadowOf(list).performItemClick(2);
		Intent reply = shadowOf(detail).getNextStartedActivity();
		assertEquals(recordId, reply.getStringExtra("food_record_id"));
		assertEquals(sServer.comments.get(sServer.comments.size() - 1).getString("id"), reply.getStringExtra("reply_id"));
		// The header's post button opens a new comment, so no reply_id is passed.
		list.findViewById(R.id.post_comment).performClick();
		Intent post = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentFood.class.getName(), post.getComponent().getClassName());
		assertNull(post.getStringExtra("reply_id"));
	}

	@Test
	public void commentAndReplyAreStoredAndShown() throws Exception {
		register("店主");
		String recordId = addRecord("麻婆豆腐", "250");
		register("路人");
		comment(recordId, null, "很辣", 3.5f);
		JSONObject stored = sServer.comments.get(sServer.comments.size() - 1);
		assertEquals("很辣", stored.getString("content"));
		// The half-point rating is stored as the text "3.5".
		assertEquals("3.5", stored.getString("rating"));

		CommentFood reply = start(CommentFood.class, new Intent(app(), CommentFood.class)
				.putExtra("food_record_id", recordId).putExtra("reply_id", stored.getString("id")));
		// A reply screen shows the reply title and hides the rating bar, so the reply below is
		// posted with rating 0.
		assertEquals("回复", text(reply, R.id.commentTopBarTextView));
		assertEquals(View.GONE, reply.findViewById(R.id.ratin_layout).getVisibility());
		comment(recordId, stored.getString("id"), "同感", 0);

		FoodDetail detail = start(FoodDetail.class, new Intent(app(), FoodDetail.class).putExtra("food_record_id", recordId));
		ListView list = detail.findViewById(R.id.foodDetailCommonsListView);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		Comment shown = (Comment) list.getAdapter().getItem(2);
		assertEquals("同感", shown.getContent());
		// Here the replier and the replied comment's author are the same user, hence the nickname
		// twice.
		assertEquals("路人 回复 路人", shown.getTitle());
	}

	@Test
	public void contentEditTextCutsLongTextWithAToast() {
		FeedBack feedBack = start(FeedBack.class);
		ContentEditText edit = feedBack.findViewById(R.id.contentEditText);
		StringBuilder text = new StringBuilder();
		// 205 characters, five over the limit, so the field must cut the text and show the toast.
		for (int i = 0; i < 205; i++) {
			text.append('字');
		}
		edit.setText(text);
		assertEquals(200, edit.getText().length());
		assertEquals("只能输入200字", ShadowToast.getTextOfLatestToast());
	}
}
