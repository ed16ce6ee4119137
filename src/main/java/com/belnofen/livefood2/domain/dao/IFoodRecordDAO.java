/*
 * Storage contract for FoodRecord entries. Add, update and image saving hand back a FoodRecord.
 * The queries select records by date or by upload state, list foods recently recorded for an
 * identity, and collect the record dates as a set of strings.
 */
package com.belnofen.livefood2.domain.dao;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IFoodRecordDAO {

	public abstract FoodRecord add(FoodRecord foodRecord);

	public abstract FoodRecord update(FoodRecord foodRecord);

	public abstract FoodRecord saveFoodRecordImage(FoodRecord foodRecord);

	public abstract void delete(FoodRecord foodRecord);

	public abstract List<FoodRecord> findByDate(Date date);

	public abstract List<FoodRecord> findUnUploadedRecord();

	public abstract List<Food> findRecentRecordFood(IdentityInfo identityInfo);

	Set<String> getAllRecordDate();
}
