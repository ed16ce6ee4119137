/*
 * Static factory for ready-made view animations: fades, a slide-in, scales about the view's centre
 * and a long spin. Each call builds a new Animation object, so callers can configure and start
 * each one separately. getSimpleAnimationSet wraps the grow scale in an AnimationSet.
 */
package com.belnofen.livefood2.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class CommonAnimation {

	public static Animation getSimpleAlphaAnimation() {

		// Fades from fully opaque to transparent in 200 ms; getSimpleAlphaAnimation1 runs the
		// reverse.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(200);
		return alphaAnimation;

	}
	
	public static Animation getSimpleAlphaAnimation1() {

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(200);
		return alphaAnimation;

	}

	public static Animation getSimpleTranslateAnimation() {

		// Starts one full width to the left and one full height above the view's own position,
		// then moves to its layout position over 3000 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(3000);
		return translateAnimation;
	}

	public static ScaleAnimation getSimpleScaleAnimation() {

		// Grows from zero to full size about the centre (pivot 0.5f, 0.5f) in 200 ms; the next
		// method shrinks from full size to zero.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(200);
		return scaleAnimation;
	}
	public static ScaleAnimation getSimpleScaleAnimation1() {

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(200);
		return scaleAnimation;
	}
	public static RotateAnimation getSimpleRotateAnimation() {

		// 0 - 3600 * 4 = -14400 degrees, which is 40 full turns, unwound back to 0 over 3000 ms,
		// about 13.3 turns per second.
		RotateAnimation rotateAnimation = new RotateAnimation(0 - 3600 * 4, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(3000);
		return rotateAnimation;
	}

	public static Animation getSimpleAnimationSet() {
		// false lets each child keep its own interpolator; the only child is the grow scale.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(CommonAnimation.getSimpleScaleAnimation());
		return set;
	}
}
