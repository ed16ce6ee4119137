/*
 * Checks, with Robolectric's native graphics, that each BitmapHelper transform returns a bitmap
 * that is not recycled, even when it is given no rotation and a target size equal to the source,
 * so the input could come back unchanged.
 */
package com.belnofen.livefood2.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The photo's bitmaps, drawn by Android's own graphics code. */
@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {

	/** As decoded from a file: immutable, so Android hands an unchanged bitmap back as it is. */
	private static Bitmap decoded(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapHelperNeverReturnsABitmapItRecycled() {
		assertFalse(BitmapHelper.rotateBitmap(decoded(40, 30), 0).isRecycled());
		assertFalse(BitmapHelper.rotateAndScaleBitmap(decoded(400, 400), 0, 400, 400).isRecycled());
		assertFalse(BitmapHelper.rotateAndCutBitmap(decoded(400, 400), 0, 400, 400, RuntimeEnvironment.getApplication()).isRecycled());
		assertFalse(BitmapHelper.scaleBitmap(decoded(400, 400), 400, 400).isRecycled());
		// A 90 degree turn swaps the sides: 40 by 30 becomes 30 wide.
		Bitmap turned = BitmapHelper.rotateBitmap(decoded(40, 30), 90);
		assertEquals(30, turned.getWidth());
		assertFalse(turned.isRecycled());
	}
}
