/*
 * A spinner offering the heights in the height string array, with mValue tracking the chosen
 * height as a number. Each item is a number followed by the two-character centimetre suffix.
 * setValue and the initial selection append that suffix to find an index, and the selection
 * listener strips it to read the number back.
 */
package com.belnofen.livefood2.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belnofen.livefood2.R;

import java.util.Arrays;
import java.util.List;

public class HeightSpinner extends Spinner {

	private static final int DEFAULT_VALUE = 165;

	private int mValue;
	
	private Resources mResources;

	private List<String> mItems;

	public HeightSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readCustomAttrs(attrs);
		mResources = getResources();
		// mItems must be loaded before init, which builds the adapter from it and looks up the
		// starting selection.
		mItems = Arrays.asList(mResources.getStringArray(R.array.height));
		init();
	}

	public HeightSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		readCustomAttrs(attrs);
		mResources = getResources();
		mItems = Arrays.asList(mResources.getStringArray(R.array.height));
		init();
	}

	public HeightSpinner(Context context) {
		super(context);
		mResources = getResources();
		mItems = Arrays.asList(mResources.getStringArray(R.array.height));
		init();
	}

	public String getValue() {
		return String.valueOf(mValue);
	}

	public void setValue(int value) {
		mValue = value;
		// indexOf returns -1 when no item equals the value plus suffix, and mValue is updated even
		// then.
		setSelection(mItems.indexOf(mValue + "厘米"));
		invalidate();
	}

	private void readCustomAttrs(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomValue);
		if (typedArray.hasValue(R.styleable.CustomValue_value_integer)) {
			// Without the attribute mValue stays 0 rather than DEFAULT_VALUE, since the default is
			// passed only inside this check.
			mValue = typedArray.getInteger(R.styleable.CustomValue_value_integer, DEFAULT_VALUE);
		}
		typedArray.recycle();
	}

	private void init() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, mItems);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		setAdapter(adapter);
		setSelection(mItems.indexOf(mValue + "厘米"));
		setPromptId(R.string.height_prompt);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String v = parent.getItemAtPosition(position).toString();
				// Drops the last two characters, so an item reading 170 followed by the suffix
				// yields 170.
				mValue = Integer.valueOf(v.substring(0, v.length() - 2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
