package com.belnofen.livefood2.util;

import com.belnofen.livefood2.domain.SportInfomation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Daily calorie need.
 */
public class FoodCalcurelator {

	/**
	 * Activity factors for sport levels 0 to 4.
	 */
	private static final double[] SPORT_FACTORS = { 1.2, 1.375, 1.55, 1.725, 1.9 };

	/**
	 * kcal in one kg of body fat.
	 */
	private static final double KCAL_PER_KG = 7700;

	/**
	 * Mifflin-St Jeor resting rate from sex, weight, height and age, times the sport level's
	 * factor, less the weight still to lose (current less target, in kg times 7700 kcal) spread
	 * over the days left to the target date.
	 */
	public static double getActureRMR(SportInfomation info) {
		double weight = Double.parseDouble(info.getCurrentWeight());
		// Example: a 30-year-old man of 70 kg and 175 cm gives 700 + 1093.75 - 150 + 5 = 1648.75.
		double rmr = 10 * weight + 6.25 * Double.parseDouble(info.getHeight())
				- 5 * getAge(info.getBirthday())
				+ (SportInfomation.MALE.equals(info.getSex()) ? 5 : -161);
		// The sport level indexes SPORT_FACTORS, so it must be 0 to 4.
		rmr *= SPORT_FACTORS[Integer.parseInt(info.getSportLevel())];
		long days = daysUntil(info.getTargetDate());
		// On or past the target date no deficit is taken, which also keeps days from being zero.
		// Example: 5 kg over 50 days takes 5 × 7700 / 50 = 770 kcal a day.
		if (days > 0) {
			rmr -= (weight - Double.parseDouble(info.getTargetWeight())) * KCAL_PER_KG / days;
		}
		return rmr;
	}

	private static int getAge(String birthday) {
		Calendar birth = parse(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Until this year's birthday day-of-year is reached, one year is taken off.
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return Math.max(age, 0);
	}

	private static long daysUntil(String date) {
		// Whole days from today's midnight, truncated; a date that fails to parse counts as now
		// and gives 0.
		return (parse(date).getTimeInMillis() - CalendarHelper.getDateObject().getTime())
				/ (24L * 60 * 60 * 1000);
	}

	private static Calendar parse(String date) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c;
	}
}
