/*
 * An EditText that caps its content length, 20 characters by default or the value of its length
 * attribute. A text watcher checks each change. When the trimmed text is too long, it shows a
 * toast through the injector of the hosting RoboActivity and cuts the text back.
 */
package com.belnofen.livefood2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.util.Toaster;
import com.google.inject.Injector;

import roboguice.activity.RoboActivity;

public class ContentEditText extends EditText {

	private static final int DEFAULT_LENGTH = 20;

	private int mLength = DEFAULT_LENGTH;
	
	private Injector mInjector;
	
	public ContentEditText(Context context) {
		super(context);
		init(context);
	}

	public ContentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readCustomAttrs(attrs);
		init(context);
	}

	public ContentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readCustomAttrs(attrs);
		init(context);
	}

	public void setLength(int length) {
		// Zero or negative lengths are ignored, keeping the previous limit.
		if (length > 0) {
			mLength = length;
		}
	}

	private void readCustomAttrs(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ContentEditText);
		if (typedArray.hasValue(R.styleable.ContentEditText_length)) {
			setLength(typedArray.getInteger(R.styleable.ContentEditText_length, DEFAULT_LENGTH));
		}
		typedArray.recycle();
	}

	private void init(Context context) {
		// The context must be a RoboActivity, otherwise this cast throws ClassCastException while
		// the view is built.
		mInjector = ((RoboActivity)context).getInjector();
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is measured after trimming, so surrounding spaces do not count. With a
				// limit of 20, 25 pasted characters are cut to the first 20 of the trimmed text.
				String content = s.toString().trim();
				if (content.length() > mLength) {
					mInjector.getInstance(Toaster.class).show("只能输入" + mLength + "字");
					content = content.substring(0, mLength);
					// setText fires this watcher again, but the new text is exactly mLength long,
					// so the check fails and no loop follows.
					setText(content);
					setSelection(mLength);
				}
			}
		});
	}
}
