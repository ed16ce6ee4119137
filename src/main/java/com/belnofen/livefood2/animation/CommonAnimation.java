package com.belnofen.livefood2.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Factory for short UI animations; each call returns a new instance.
 */
public class CommonAnimation {

	public static Animation getSimpleAlphaAnimation() {

		// Fades from fully opaque to invisible over 200 ms; the next method reverses it.
		AlphaAnimation more3 = new AlphaAnimation(1, 0);
		more3.setDuration(200);
		return more3;

	}
	
	public static Animation getSimpleAlphaAnimation1() {

		AlphaAnimation more3 = new AlphaAnimation(0, 1);
		more3.setDuration(200);
		return more3;

	}

	public static Animation getSimpleTranslateAnimation() {

		// Slides in from one full width and height up-left of its final place over 3000 ms.
		TranslateAnimation more2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		more2.setDuration(3000);
		return more2;
	}

	public static ScaleAnimation getSimpleScaleAnimation() {

		// Grows from nothing to full size around the view's centre.
		ScaleAnimation more = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		more.setDuration(200);
		return more;
	}
	public static ScaleAnimation getSimpleScaleAnimation1() {

		ScaleAnimation more = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		more.setDuration(200);
		return more;
	}
	public static RotateAnimation getSimpleRotateAnimation() {

		// Starts at -14400 degrees, i.e. 40 full turns, and unwinds to 0 over 3000 ms.
		RotateAnimation more5 = new RotateAnimation(0 - 3600 * 4, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		more5.setDuration(3000);
		return more5;
	}

	public static Animation getSimpleAnimationSet() {
		// false gives each child its own interpolator rather than a shared one.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(CommonAnimation.getSimpleScaleAnimation());
		return set;
	}
}
