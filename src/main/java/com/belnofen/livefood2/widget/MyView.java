/*
 * Custom view that draws one filled, anti-aliased circle centred at (mCx, mCy) with radius mRadius
 * in mColor, in the view's own pixel coordinates. The setters only store values; the caller must
 * invalidate the view for a change to appear.
 */
package com.belnofen.livefood2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View {
	private Context mContext;

	private Paint mPaint;
	private int mRadius = 0;
	private int mCx = 0;
	private int mCy = 0;
	/**
	 * Default colour kept by the two constructors that take no colour.
	 */
	private int mColor = Color.parseColor("#fbbf78");

	/**
	 * Radius stays 0, so nothing is visible until setRadius is called.
	 */
	public MyView(Context context) {
		super(context);
	}
	
	public MyView(Context context, int cx, int cy, int radius, int color) {
		super(context);
		mCx = cx;
		mCy = cy;
		mRadius = radius;
		mColor = color;
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is built on every draw, so colour changes take effect on the next redraw.
		mPaint = new Paint();

		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		canvas.drawCircle(mCx, mCy, mRadius, mPaint);
	}

	public void setRadius(int radius) {
		this.mRadius = radius;
	}
	
	public int getRadius() {
		return this.mRadius;
	}
	
	public int getmCx() {
		return mCx;
	}

	public void setmCx(int cx) {
		this.mCx = cx;
	}

	public int getmCy() {
		return mCy;
	}

	public void setmCy(int cy) {
		this.mCy = cy;
	}

	public int getmColor() {
		return mColor;
	}

	public void setmColor(int color) {
		this.mColor = color;
	}

}
