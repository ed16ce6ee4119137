/*
 * Static helpers that rotate, crop and scale Android Bitmaps. The transforms recycle their input
 * or intermediate bitmaps once these are no longer needed, but only when the platform returned a
 * different object, because createBitmap and createScaledBitmap can hand back the source itself. A
 * caller should keep only the returned bitmap, since one it passed in may already be recycled.
 */
package com.belnofen.livefood2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapHelper {
	// 销毁位图，释放内存
	public static void recycleBitmap(Bitmap bm) {
		// The isRecycled check makes passing an already recycled bitmap harmless.
		if (!bm.isRecycled()) {
			bm.recycle();
		}
	}
	
	// 旋转位图
	public static Bitmap rotateBitmap(Bitmap bm, int rotate) {
		Bitmap result = null;
		// Only landscape images are rotated; portrait or square ones come back untouched whatever
		// rotate is. Example: an 800x600 bitmap with rotate 90 becomes 600x800.
		if (bm.getWidth() > bm.getHeight()) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotate);
			result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			
			// 释放已旋转的bm位图对象（未旋转时createBitmap返回的就是bm）
			if (result != bm) {
				recycleBitmap(bm);
			}
		}
		else {
			result = bm;
		}
		
		return result;
	}
	// 旋转位图并且按比例缩放
	public static Bitmap rotateAndScaleBitmap(Bitmap bm, int rotate, int width, int height) {
		// 按指定的比例缩放
		Bitmap scaledmap = Bitmap.createScaledBitmap(bm, width, height, false);
		
		// 旋转
		Matrix matrix = new Matrix();
		// Scaling happens before rotating, so width and height are the size before rotation; a
		// 300x400 request with rotate 90 yields a 400x300 bitmap.
		matrix.setRotate(rotate);
		Bitmap result = Bitmap.createBitmap(scaledmap, 0, 0, scaledmap.getWidth(), scaledmap.getHeight(), matrix, true);
		
		// 释放缩放后的位图对象（未旋转时createBitmap返回的就是它）
		if (result != scaledmap) {
			recycleBitmap(scaledmap);
		}
		
		return result;
	}
	
	/**
	 * 旋转位图并且压缩至400*400大小。如果图片不是正方形，
	 * 会先从左上角截取一个正方形，然后旋转并压缩为专用图
	 * @param bm 原始图片
	 * @param rotate 旋转角度
	 * @param width 未使用，宽固定为400
	 * @param height 未使用，高固定为400
	 * @param context current activity
	 * @return 符合发送服务器的图片
	 */
	public static Bitmap rotateAndCutBitmap(Bitmap bm, int rotate, int width, int height, Context context) {
		Bitmap square = null;
		if (bm.getHeight() != bm.getWidth()) {
			//正方形大小
			int r;
			
			// The side is the shorter edge and the crop starts at the top-left. Example: 800x600
			// gives the left 600x600 square, which is then rotated and scaled with filtering to
			// 400x400.
			if (bm.getHeight() < bm.getWidth()) {
				//按照图片高度截取正方形
				r = bm.getHeight();
			}
			else {
				//按照图片宽度截取正方形
				r = bm.getWidth();
			}
			
			square = Bitmap.createBitmap(bm, 0, 0, r, r, null, false);
			//原图不需要显示，回收
			recycleBitmap(bm);
		}
		else {
			square = bm;
		}
		
		// 旋转
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate);
		Bitmap rotated = Bitmap.createBitmap(square, 0, 0, square.getWidth(), square.getHeight(), matrix, true);
		
		// 释放已旋转的square位图对象（未旋转时createBitmap返回的就是square）
		if (rotated != square) {
			recycleBitmap(square);
		}
		
		//改为最终传给server的大小
		// Width and height parameters are ignored; the output is always 400x400.
		Bitmap scaled = Bitmap.createScaledBitmap(rotated,400 , 400, true);
		
		// 已是400*400时createScaledBitmap返回的就是rotated
		if (scaled != rotated) {
			recycleBitmap(rotated);
		}
				
		return scaled;
	}
	
	// 按比例缩放图片
	public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		// Each factor is target over current size. Example: 800x600 to 400 and 300 gives 0.5 and
		// 0.5.
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.setScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		// 大小不变时createBitmap返回的就是origin
		if (newBM != origin) {
			recycleBitmap(origin);
		}
		return newBM;
	}
	
	// 截取子图
		public static Bitmap getChildBitmap(Bitmap bitmap, double precent) {
			Bitmap result=bitmap;
			// The cut width is width*precent truncated at the decimal point by string slicing.
			// Example: width 800 and precent 0.25 give 200.0, then 200, so the left 200 columns at
			// full height are kept.
			String indexChangeString = String.valueOf(bitmap.getWidth()*precent);
			indexChangeString = indexChangeString.subSequence(0, indexChangeString.indexOf(".")).toString();
			if (indexChangeString != null&& !indexChangeString.equals("")) {
			// A cut width of zero recycles the input and returns null; a negative cut width, or
			// one of at least the full width, returns the input unchanged.
			if (Integer.parseInt(indexChangeString) == 0) {
				recycleBitmap(bitmap);
				result=null;
			} else if (Integer.parseInt(indexChangeString) >= 0&& Integer.parseInt(indexChangeString)< bitmap.getWidth()) {
				result = Bitmap.createBitmap(bitmap, 0, 0,
						Integer.parseInt(indexChangeString), bitmap.getHeight());
				recycleBitmap(bitmap);			
			}
			} else {
				
				result=null;
			}
			return result;
		}

}
