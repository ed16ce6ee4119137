/*
 * Spinner whose items are the R.array.weight strings, each a number followed by the unit, and
 * which keeps the selected number in mValue. The starting value comes from the value_integer
 * attribute when it is set, and otherwise is the field's zero. setValue selects the matching item
 * text, and a selection change parses the number back by stripping the unit.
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

/**
 * Spinner of weights taken from R.array.weight, with items written as a number followed by 公斤.
 */
public class WeightSpinner extends Spinner {
	private static final int DEFAULT_VALUE = 60;
	private static final String UNIT = "公斤";

	/**
	 * Whole kilograms; getValue hands them out as a decimal string.
	 */
	private int mValue;

	private List<String> mItems;

	public WeightSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomValue);
		if (typedArray.hasValue(R.styleable.CustomValue_value_integer)) {
			mValue = typedArray.getInteger(R.styleable.CustomValue_value_integer, DEFAULT_VALUE);
		}
		typedArray.recycle();
		mItems = Arrays.asList(getResources().getStringArray(R.array.weight));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, mItems);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		setAdapter(adapter);
		setValue(mValue);
		setPromptId(R.string.weight_prompt);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String v = parent.getItemAtPosition(position).toString();
				// Example: the item "65公斤" minus the two-character unit gives "65", so mValue
				// becomes 65.
				mValue = Integer.valueOf(v.substring(0, v.length() - UNIT.length()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public String getValue() {
		return String.valueOf(mValue);
	}

	public void setValue(int value) {
		mValue = value;
		// Example: setValue(65) looks up the item text "65公斤" and selects its position.
		setSelection(mItems.indexOf(mValue + UNIT));
	}
}
