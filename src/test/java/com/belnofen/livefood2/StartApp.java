package com.belnofen.livefood2;


import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: launches the app as Android does (its application, then the launcher activity of the
 * manifest), lets it reach its next screen and prints which activity shows and its texts. Run
 * with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		// The first launcher activity the manifest declares for this package.
		ResolveInfo launcher = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// The explicit class makes the intent match what a launcher would send.
		Activity first = start(cls, launch.setClassName(app(), cls.getName()));
		Intent next = waitForStarted(first, Activity.class);
		// The next screen is built from the intent that was started, so it gets the same extras.
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Showing: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
	}

	private void print(View view) {
		// Only texts that are shown and not empty are printed; hidden groups are still walked, but
		// isShown fails for their children too.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
