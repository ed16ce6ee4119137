/*
 * A button that starts an activity when clicked. It uses an Intent set by code, or builds one from
 * a target class given by setClass or by the to attribute's fully qualified class name.
 */
package com.belnofen.livefood2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.belnofen.livefood2.R;

/**
 * 意图按钮（跳转到另一个 Activity 所用）
 *
 */
public class GoToButton extends Button {

	private Intent mIntent;

	private Class<?> mCls;

	public GoToButton(Context context) {
		super(context);
		init();
	}

	public GoToButton(Context context, AttributeSet attrs) throws ClassNotFoundException {
		super(context, attrs);
		readCustomAttrs(attrs);		
		init();
	}

	public GoToButton(Context context, AttributeSet attrs, int defStyle) throws ClassNotFoundException {
		super(context, attrs, defStyle);
		readCustomAttrs(attrs);
		init();
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}
	
	public void setClass(Class<?> cls) {
		mCls = cls;
	}

	private void readCustomAttrs(AttributeSet attrs) throws ClassNotFoundException {		
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GoToButton);
		if (typedArray.hasValue(R.styleable.GoToButton_to)) {
			String className = typedArray.getString(R.styleable.GoToButton_to);
			if (className != null) {
				// An unknown class name throws ClassNotFoundException, which propagates out of the
				// attribute constructors.
				mCls = Class.forName(className);
			}
		}
		typedArray.recycle();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIntent == null) {
					if (mCls == null) {
						throw new RuntimeException("please setup class or intent");
					}
					// The built Intent is cached in mIntent, so after the first click later
					// setClass calls have no effect; an Intent from setIntent always takes
					// precedence over the class.
					mIntent = new Intent(getContext(), mCls);
				}
				getContext().startActivity(mIntent);
			}
		});
	}
}
