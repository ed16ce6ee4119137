/*
 * Edits the stored sport profile. onCreate loads the current and target weight, target date and
 * sport level from the injected SportInfomation into the widgets, and the finish button writes the
 * widgets' values back. Weights and level are stored as strings and read with Integer.parseInt, so
 * they must hold integer text. The "from" extra decides what follows: only Register's class name
 * leads on to Main, and any other caller is simply returned to by finishing.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.domain.SportInfomation;
import com.belnofen.livefood2.ui.DateTextView;
import com.belnofen.livefood2.ui.WeightSpinner;
import com.google.inject.Inject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Current and target weight, target date and sport level; opened from Register it goes on to
 * Main.
 */
public class SportInformationSetting extends LiveFoodBaseActivity {
	@InjectView(R.id.currentWeightSpinner) private WeightSpinner mCurrentWeightSpinner;
	@InjectView(R.id.targetWeightSpinner) private WeightSpinner mTargetWeightSpinner;
	@InjectView(R.id.targetDateTextView) private DateTextView mTargetDateTextView;
	@InjectView(R.id.sportLevelSpinner) private Spinner mSportLevelSpinner;
	@InjectView(R.id.finishButton) private Button mFinishButton;

	@Inject private SportInfomation mSportInfomation;

	/**
	 * Optional extra; when absent the field keeps its "" default, which never equals Register's
	 * class name.
	 */
	@InjectExtra(value="from", optional=true) private String mFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_information_setting);
		mCurrentWeightSpinner.setValue(Integer.parseInt(mSportInfomation.getCurrentWeight()));
		mTargetWeightSpinner.setValue(Integer.parseInt(mSportInfomation.getTargetWeight()));
		mTargetDateTextView.setValue(mSportInfomation.getTargetDate());
		// The level is stored as the spinner position, the same number FoodCalcurelator uses as an
		// index into its five activity factors, so positions 0 to 4 must keep that order.
		mSportLevelSpinner.setSelection(Integer.parseInt(mSportInfomation.getSportLevel()));
		mFinishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSportInfomation.setCurrentWeight(mCurrentWeightSpinner.getValue());
				mSportInfomation.setTargetWeight(mTargetWeightSpinner.getValue());
				mSportInfomation.setTargetDate(mTargetDateTextView.getValue());
				mSportInfomation.setSportLevel(String.valueOf(mSportLevelSpinner.getSelectedItemPosition()));
				if (Register.class.getName().equals(mFrom)) {
					startActivity(new Intent(SportInformationSetting.this, Main.class));
				}
				// Finishing in the Register case too keeps this screen out of the back stack under
				// Main.
				finish();
			}
		});
	}
}
