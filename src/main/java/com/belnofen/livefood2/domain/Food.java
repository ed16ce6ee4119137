/*
 * Food item with nutrition values, mapped by ORMLite to the "foods" table and serializable so it
 * can be passed whole. Nutrient amounts are kept as strings; rank is stored as an int but set and
 * read as a string. Setters return this so calls can be chained. Display helpers add a default
 * unit and format calories.
 */
package com.belnofen.livefood2.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "foods")
public class Food implements Serializable{
	private static final long serialVersionUID = -7563512292628208237L;
	@DatabaseField(columnName = "local_id", generatedId = true)
	private int mLocalId;
	/**
	 * Carries no DatabaseField, so ORMLite neither stores nor loads it; only setId fills it, while
	 * local_id is the generated key.
	 */
	private String mId;
	@DatabaseField(columnName = "name")
	private String mName;
	@DatabaseField(columnName = "weight")
	private String mWeight;
	@DatabaseField(columnName = "calorie")
	private String mCalorie;
	@DatabaseField(columnName = "protein")
	private String mProtein;
	@DatabaseField(columnName = "fat")
	private String mFat;
	@DatabaseField(columnName = "carbohydrate")
	private String mCarbohydrate;
	@DatabaseField(columnName = "fibre")
	private String mFibre;
	@DatabaseField(columnName = "unit")
	private String mUnit;
	@DatabaseField(columnName = "pinyin")
	private String mPinyin;
	@DatabaseField(columnName = "rank")
	private int mRank;
	
	/**
	 * ORMLite needs a no-argument constructor to build objects from rows.
	 */
	public Food() {}

	/**
	 * Fibre is not among the arguments and stays null until setFibre. A non-numeric rank throws
	 * NumberFormatException.
	 */
	public Food(String name, String weight, String calorie, String protein,
			String fat, String carbohydrate, String unit, String pinyin, String rank) {
		this.mName = name;
		this.mWeight = weight;
		this.mCalorie = calorie;
		this.mProtein = protein;
		this.mFat = fat;
		this.mCarbohydrate = carbohydrate;
		this.mUnit = unit;
		this.mPinyin = pinyin;
		this.mRank = Integer.parseInt(rank);
	}
	public int getLocalId() {
		return mLocalId;
	}

	public Food setLocalId(int localId) {
		this.mLocalId = localId;
		return this;
	}

	public String getId() {
		return mId;
	}

	public Food setId(String id) {
		this.mId = id;
		return this;
	}
	
	public String getName() {
		return mName;
	}

	public Food setName(String name) {
		this.mName = name;
		return this;
	}

	public String getWeight() {
		return mWeight;
	}

	public Food setWeight(String weight) {
		this.mWeight = weight;
		return this;
	}

	public String getCalorie() {
		return mCalorie;
	}
	public Food setCalorie(String calorie) {
		this.mCalorie = calorie;
		return this;
	}
	
	public String getProtein() {
		return mProtein;
	}
	public Food setProtein(String protein) {
		this.mProtein = protein;
		return this;
	}
	
	public String getFat() {
		return mFat;
	}

	public Food setFat(String fat) {
		this.mFat = fat;
		return this;
	}

	public String getCarbohydrate() {
		return mCarbohydrate;
	}

	public Food setCarbohydrate(String carbohydrate) {
		this.mCarbohydrate = carbohydrate;
		return this;
	}

	public String getFibre() {
		return mFibre;
	}

	public Food setFibre(String fibre) {
		this.mFibre = fibre;
		return this;
	}

	public String getUnit() {
		// A null unit reads as per 100 grams.
		return mUnit == null ? "100克" : mUnit;
	}

	public Food setUnit(String unit) {
		this.mUnit = unit;
		return this;
	}
	
	public String getPinyin() {
		return mPinyin;
	}

	public Food setPinyin(String pinyin) {
		this.mPinyin = pinyin;
		return this;
	}

	public String getRank() {
		return String.valueOf(mRank);
	}
	
	public Food setRank(String rank) {
		this.mRank = Integer.parseInt(rank);
		return this;
	}
	
	/**
	 * With calorie "52" and no unit this gives "52大卡/100克", and zero or a negative value gives "".
	 * A null or non-numeric calorie makes parseFloat throw.
	 */
	public String getCalorieDisplay() {
		if (Float.parseFloat(mCalorie) <= 0) {
			return "";
		}
		else {
			return mCalorie + "大卡/" + getUnit();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two foods are equal when their server ids match, and two foods with null ids count as
		// equal; local id and every other field are ignored.
		return (o instanceof Food && (this.getId() == null
				? ((Food)o).getId() == null
				: this.getId().equals(((Food)o).getId())));
	}

}
