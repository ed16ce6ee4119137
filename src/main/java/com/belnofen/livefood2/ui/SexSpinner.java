/*
 * A spinner over the sex string array whose value is simply the selected position. The attribute
 * or setValue picks the position, and each user selection stores its position back into mValue,
 * which getValue returns as text.
 */
package com.belnofen.livefood2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belnofen.livefood2.R;

import java.util.Arrays;
import java.util.List;

public class SexSpinner extends Spinner {

	private static final int DEFAULT_VALUE = 0;

	/**
	 * Position in the sex array, 0 unless the attribute sets it; the one-argument constructor
	 * skips attributes, so it starts at the first item.
	 */
	private int mValue;

	public SexSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readCustomAttrs(attrs);
		init();
	}

	public SexSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		readCustomAttrs(attrs);
		init();
	}

	public SexSpinner(Context context) {
		super(context);
		init();
	}

	public String getValue() {
		return String.valueOf(mValue);
	}

	public void setValue(int value) {
		mValue = value;
		// The value is used directly as the adapter position, so it must lie within the sex
		// array's bounds.
		setSelection(mValue);
		invalidate();
	}

	private void readCustomAttrs(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomValue);
		if (typedArray.hasValue(R.styleable.CustomValue_value_integer)) {
			mValue = typedArray.getInteger(R.styleable.CustomValue_value_integer, DEFAULT_VALUE);
		}
		typedArray.recycle();
	}

	private void init() {
		List<String> items = Arrays.asList(getResources().getStringArray(R.array.sex));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, items);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		setAdapter(adapter);
		setPromptId(R.string.sex_prompt);
		setSelection(mValue);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the index, not the item text, so stored values depend on the order of the
				// sex array.
				mValue = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
