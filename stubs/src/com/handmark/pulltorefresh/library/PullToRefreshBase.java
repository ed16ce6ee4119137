/*
 * Replacement for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh),
 * whose served version has another OnRefreshListener2. It holds one refreshable view: a pull down
 * while that view is at its top calls onPullDownToRefresh(), a pull up while it is at its bottom
 * calls onPullUpToRefresh(); no other refresh starts until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** How far, in pixels, a finger has to move to count as a pull. */
	private static final int PULL_DISTANCE = 50;

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private T mRefreshableView;
	private OnRefreshListener2 mOnRefreshListener;
	private boolean mRefreshing = false;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	/**
	 * Unlike the library, no loading header is shown and the list does not follow the finger;
	 * every event still reaches the list.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !mRefreshing && mOnRefreshListener != null) {
			float distance = event.getY() - mDownY;
			if (distance > PULL_DISTANCE && isReadyForPullDown()) {
				mRefreshing = true;
				mOnRefreshListener.onPullDownToRefresh();
			} else if (distance < -PULL_DISTANCE && isReadyForPullUp()) {
				mRefreshing = true;
				mOnRefreshListener.onPullUpToRefresh();
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
