/*
 * Holds the user's body and activity settings in the SharedPreferences file user_info. The
 * constructor loads every value once into fields, with defaults for absent keys. Getters then
 * serve those cached fields, so changes written to the file elsewhere are not seen by an existing
 * instance. Each setter updates its field and writes that key through immediately.
 */
package com.belnofen.livefood2.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnofen.livefood2.util.CalendarHelper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class SportInfomation {
	
	/**
	 * Activity levels are stored as text codes from "0" to "4". BASIC_LEVEL is the default when
	 * none is saved.
	 */
	public final static String BASIC_LEVEL="1";
	public final static String MIDDLE_LEVEL="2";
	public final static String HIGH_LEVEL="3";
	public final static String STRENUOUS_LEVEL ="4";
	public final static String LITTLE_LEVEL ="0";
	
	/**
	 * Defaults for weight and height used only when the key is absent. They are not written to the
	 * file until a setter saves a value.
	 */
	public final static String DEFAULT_CURRENT_WEIGHT="60";
	public final static String DEFAULT_TARGET_WEIGHT="55";
	public final static String DEFAULT_HEIGHT="165";

	public final static String USER_INFO = "user_info";
	public final static String CURRENT_WEIGHT = "currentWeight";
	public final static String TARGET_WEIGHT = "targetWeight";
	public final static String TARGET_DATE = "targetDate";
	public final static String HEIGHT = "height";
	public final static String BIRTHDAY = "birthday";
	public final static String SEX = "sex";
	public final static String SPORT_LEVEL = "sportLevel";
	
	
	public final static String MALE = "男";
	public final static String FEMALE = "女";
	
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	
    private String currentWeight;
    private String targetWeight;
    private String targetDate;
    private String sportLevel;
    private String height;
    private String birthday;
    private String sex;

    
    
    @Inject
    public SportInfomation(Context context) {
    	sharedPreferences=context.getSharedPreferences(USER_INFO,
    			Context.MODE_PRIVATE);	
    	 currentWeight=sharedPreferences.getString(CURRENT_WEIGHT,
    			 DEFAULT_CURRENT_WEIGHT);
    	 targetWeight=sharedPreferences.getString(TARGET_WEIGHT,
    			 DEFAULT_TARGET_WEIGHT);
    	 targetDate=sharedPreferences.getString(TARGET_DATE,
    			 CalendarHelper.getXMonthAfterCurrentDate(3));
    	 sportLevel = sharedPreferences.getString(SPORT_LEVEL,
    			 BASIC_LEVEL);
    	 height = sharedPreferences.getString(HEIGHT,
    			 DEFAULT_HEIGHT);
    	 birthday = sharedPreferences.getString(BIRTHDAY,
    				CalendarHelper.getCurrentDateZH_CN());
    	 sex = sharedPreferences.getString(SEX,
    			 FEMALE);    	 
    }

	public String getCurrentWeight() {
		return currentWeight;
	}

	public void setCurrentWeight(String currentWeight) {
		this.currentWeight = currentWeight;
		saveString(CURRENT_WEIGHT, this.currentWeight);
	}

	public String getTargetWeight() {
		return targetWeight;
	}

	public void setTargetWeight(String targetWeight) {
		this.targetWeight = targetWeight;
		saveString(TARGET_WEIGHT, this.targetWeight);
	}

	public String getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(String targetDate) {
		this.targetDate = targetDate;
		saveString(TARGET_DATE, this.targetDate);	
	}

	public String getSportLevel() {
		
		return sportLevel;
	}
	public void setSportLevel(String sportLevel) {
		this.sportLevel = sportLevel;
		saveString(SPORT_LEVEL, this.sportLevel);	
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
		saveString(HEIGHT, this.height);	
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		saveString(BIRTHDAY, this.birthday);
	}
	
	public void setSex(String sex) {
		this.sex=sex;
		saveString(SEX, sex);
	}
		
	public String getSex(){
		return sex;
	}
	
	/**
	 * commit writes synchronously and blocks until the change is stored. The shared editor field
	 * is replaced on every save.
	 */
	private void saveString(String key,String value){
		editor=sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}	
	
}
