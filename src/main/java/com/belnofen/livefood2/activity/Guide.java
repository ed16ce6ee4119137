/*
 * Shows five full-screen help pages in a ViewFlipper and lets a horizontal fling move between
 * them. Each page is an inflated inc_guide_block whose background is the drawable named help_0
 * through help_4, found by name at runtime. Touches that reach the activity go to a
 * GestureDetector. Its onFling uses the horizontal distance to choose the previous or next page
 * and the matching slide animations.
 */
package com.belnofen.livefood2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.belnofen.livefood2.R;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class Guide extends RoboActivity {

	private static final String TAG = "Guide";

	@InjectResource(R.anim.next_slide_out)
	private Animation mNextSlideOut;

	@InjectResource(R.anim.previous_slide_out)
	private Animation mPreviousSlideOut;

	@InjectResource(R.anim.next_slide_in)
	private Animation mNextSlideIn;

	@InjectResource(R.anim.previous_slide_in)
	private Animation mPreviousSlideIn;

	private GestureDetector mGestureDetector;

	@Inject
	private LayoutInflater mLayoutInflater;

	@InjectView(R.id.guide_flipper)
	private ViewFlipper mGuideFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		for (int i = 0; i < 5; i++) {
			View v = mLayoutInflater.inflate(R.layout.inc_guide_block, null);
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.guide_block);
			// getIdentifier returns 0 when no drawable has that name.
			ll.setBackgroundResource(getDrawableResourceId("help_" + i));
			mGuideFlipper.addView(v);
			mGestureDetector = new GestureDetector(
					new GestureDetector.OnGestureListener() {
						@Override
						public boolean onDown(MotionEvent e) {
							return false;
						}

						@Override
						public void onShowPress(MotionEvent e) {
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return false;
						}

						@Override
						public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
							return false;
						}

						@Override
						public void onLongPress(MotionEvent e) {
						}

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							boolean result = false;
							// Flings are ignored while the flipper is auto-flipping.
							if (!mGuideFlipper.isFlipping()) {
								// Start x minus end x, so a rightward swipe is negative. For
								// example, 300 → 150 gives 150 (over 100) and shows the next page,
								// while moves of 100 px or less either way are not handled and
								// return false.
								float distanceX = e1.getX() - e2.getX();
								if (distanceX < -100) {
									Log.i(TAG,
											"from left to right, show previous page");
									mGuideFlipper.setInAnimation(mPreviousSlideIn);
									mGuideFlipper
											.setOutAnimation(mPreviousSlideOut);
									mGuideFlipper.showPrevious();
									result = true;
								} else if (distanceX > 100) {
									Log.i(TAG,
											"from right to left, show next page");
									mGuideFlipper.setInAnimation(mNextSlideIn);
									mGuideFlipper.setOutAnimation(mNextSlideOut);
									mGuideFlipper.showNext();
									result = true;
								}
							}
							return result;
						}
					});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives only touches that no child view consumed, and reports whether the detector
		// handled them.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Resolves a drawable by name in this app's package.
	 */
	private int getDrawableResourceId(String resourceName) {
		return getResources().getIdentifier(resourceName, "drawable",
				getPackageName());
	}
}
