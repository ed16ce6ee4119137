package com.belnofen.livefood2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.livefood2.activity.Register;
import com.belnofen.livefood2.activity.SportInformationSetting;
import com.belnofen.livefood2.activity.Welcome;
import com.belnofen.livefood2.app.LiveFood2Application;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.domain.dao.local.IORMDAOFactory;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.belnofen.livefood2.stub.StubServer;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app's own classes under Robolectric against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * One stub server is shared by every test of the class and started before the first one.
	 */
	protected static StubServer sServer;
	private static final List<IORMDAOFactory> sFactories = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = StubServer.start();
	}

	/**
	 * Photo2SDCard keeps its folder, and ORMLite its open database, in static fields; each test has
	 * an external storage and a database of its own. A test's ORMDaoFactory would release a later
	 * test's helper when finalized, so each one is kept.
	 */
	@Before
	public void forgetStaticState() throws Exception {
		sFactories.add(injector().getInstance(IORMDAOFactory.class));
		Field folder = Photo2SDCard.class.getDeclaredField("SDCardFilePath");
		folder.setAccessible(true);
		folder.set(null, "");
		OpenHelperManager.setHelper(null);
	}

	protected LiveFood2Application app() {
		return (LiveFood2Application) RuntimeEnvironment.getApplication();
	}

	protected Injector injector() {
		return app().getInjector();
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// setup runs create, start, resume and visible, so views and listeners exist on return.
		return controller.setup().get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Lets the worker threads answer and the main looper run their listeners, until cond holds. */
	protected void waitUntil(BooleanSupplier cond) throws InterruptedException {
		// Ten seconds in all; past that the test fails with timed out instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The main looper is idled before each check, so callbacks posted by worker threads
			// have run.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep lets the worker threads make progress between checks.
			Thread.sleep(10);
		}
	}

	/** The text of the TextView with this id in an activity or view. */
	protected static String text(Object where, int id) {
		View view = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static int sUserCount = 0;

	/** Registers a new user through the Register screen; returns its id and token. */
	protected String[] register(String nickname) throws Exception {
		// The counter plus nanoTime keep every email unique across the tests that share the stub
		// server.
		Register register = start(Register.class);
		((EditText) register.findViewById(R.id.emailEditText)).setText("user" + (++sUserCount) + "." + System.nanoTime() + "@example.com");
		((EditText) register.findViewById(R.id.passwordEditText)).setText("secret");
		((EditText) register.findViewById(R.id.nicknameEditText)).setText(nickname);
		register.findViewById(R.id.finishButton).performClick();
		// Registration is done when Register starts SportInformationSetting; only then is the
		// identity read.
		waitForStarted(register, SportInformationSetting.class);
		IdentityInfo identity = injector().getInstance(IdentityInfo.class);
		return new String[] { identity.getId(), identity.getToken() };
	}

	/** Lets Welcome fill the bundled food database, as on a fresh install. */
	protected void installFoods() throws Exception {
		// Both permissions are granted before Welcome is created; it then runs until it starts any
		// next activity.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		waitForStarted(start(Welcome.class), Activity.class);
	}

	protected IFoodRecordDAO localRecords() {
		return injector().getInstance(Key.get(IFoodRecordDAO.class, Names.named("LocalFoodRecordDAO")));
	}

	protected static void writePng(File file, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A photo in the app's image folder, as the camera or the crop leaves it; returns its name. */
	protected static String photo(int width, int height) throws IOException {
		String name = System.nanoTime() + ".png";
		// Read after forgetStaticState, so the file lands in this test's own folder.
		writePng(new File(Photo2SDCard.getSDCardFilePath() + name), width, height);
		return name;
	}

	protected static void signInWithSina() {
		// Stores a Sina account directly, with no Weibo round trip.
		new SinaWeiboAuth().setFromSite("sina").setFromId("42").setAccessToken("token-42").save();
	}

	protected void signIn(String[] identity) {
		// Changes only the injected identity's id and token, with no server call.
		injector().getInstance(IdentityInfo.class).setId(identity[0]).setToken(identity[1]);
	}

	protected Intent waitForStarted(Activity activity, Class<?> cls) throws InterruptedException {
		final Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent i = shadowOf(activity).getNextStartedActivity();
			// Activity.class matches any started activity; intents without a component are
			// skipped. Every intent taken before the match is consumed.
			if (i != null && i.getComponent() != null && (cls == Activity.class || i.getComponent().getClassName().equals(cls.getName()))) {
				found[0] = i;
			}
			// found stays set once matched, even when the looper idles again.
			return found[0] != null;
		});
		return found[0];
	}
}
