/*
 * Stores food records in the local database through ORMLite DAOs obtained from the injected
 * mDaoFactory. Every method asks the factory for a DAO, runs its statement inside try, and calls
 * releaseDatabaseHelper in finally, so each getDao is paired with one release whether the
 * statement succeeds or throws. Write methods return the record they were given even when the SQL
 * fails, and query methods fall back to empty collections on SQLException. The queries rely on
 * created_at holding text whose first ten characters are the yyyy-MM-dd day, and on the local_id,
 * eat_time, is_uploaded and is_image_uploaded columns.
 */
package com.belnofen.livefood2.domain.dao.local;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.util.CalendarHelper;
import com.google.inject.Inject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * IFoodRecordDAO的本地实现类
 */
public class LocalFoodRecordDAO implements IFoodRecordDAO
{
	/**
	 * Hands out a DAO on each call; the helper behind it must be released after every use, which
	 * the finally blocks below do.
	 */
	@Inject private IORMDAOFactory mDaoFactory;

	/**
	 * 格式化dateTime的格式
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.CHINA);
	
	@Override
	public FoodRecord add(FoodRecord foodRecord)
	{
		Dao<FoodRecord, Integer> dao = mDaoFactory.getDao(FoodRecord.class);
        try  
        {    
        	//创建记录
        	dao.create(foodRecord);
        }
        catch (SQLException e) 
        {  
            // A failed insert is only printed, so the caller gets the same object back and cannot
            // tell the outcome from the return value.
            e.printStackTrace();
        }
        finally
		{
        	mDaoFactory.releaseDatabaseHelper();
		}
        
        return foodRecord;
	}

	@Override
	public FoodRecord update(FoodRecord foodRecord)
	{
		// Same pattern as add: the row matching the record's id is updated, and a failure is only
		// printed.
		Dao<FoodRecord, Integer> dao = mDaoFactory.getDao(FoodRecord.class);
        try  
        {    
        	dao.update(foodRecord);
        } 
        catch (SQLException e) 
        {  
            e.printStackTrace();
        } 
        finally
		{
        	mDaoFactory.releaseDatabaseHelper();
		}
        
		return foodRecord;
	}

	/**
	 * Returns null here; image upload is done by ServerFoodRecordDAO, so callers of the local DAO
	 * should not use this return value.
	 */
	@Override
	public FoodRecord saveFoodRecordImage(FoodRecord foodRecord)
	{
		//本地方法不实现上传图片功能
		return null;
	}

	@Override
	public List<FoodRecord> findByDate(Date date)
	{
		Dao<FoodRecord, Integer> dao = mDaoFactory.getDao(FoodRecord.class);
		
		List<FoodRecord> results = new ArrayList<FoodRecord>();
		
		try
		{
			// The order of this array fixes the order of the groups in the result: breakfast,
			// lunch, dinner, then other.
			final String[] mealNames = {"早餐", "午餐", "晚餐", "其他"};
			
			//将date往后加一天
			CalendarHelper.addOneDayToDate(date);
			
			// One query per meal, each matching records of the same day with that eat_time;
			// appending them in turn groups the list by meal.
			for (int i = 0; i < mealNames.length; i++)
			{
				QueryBuilder<FoodRecord, Integer> queryBuilder = dao.queryBuilder();
				
				// The day filter is a LIKE on the first ten characters of the formatted date, the
				// yyyy-MM-dd part, followed by %, so any time on that day matches and the time and
				// zone parts are never compared.
				Where<FoodRecord, Integer> where = queryBuilder.where();
				
				//A like pattern with % and _ wildcards, a % matches zero or more letters.
				where.like("created_at", mSimpleDateFormat.format(date).subSequence(0, 10) + "%");
				where.and();
				where.eq("eat_time", mealNames[i]);
				
				PreparedQuery<FoodRecord> preparedQuery = queryBuilder.prepare();
				
				List<FoodRecord> subResults = dao.query(preparedQuery);
				
				// A meal with no records adds nothing and marks nothing. Example: two lunch rows
				// and one dinner row give three items, with the first lunch row and the dinner row
				// flagged as first.
				if (!subResults.isEmpty())
				{
					//将子类表的首条记录标记为true，用于显示餐次分割线
					subResults.get(0).setIsFirst(true);
					
					results.addAll(subResults);
				}
			}
			// Returning inside try still runs the finally release before the caller gets the list.
			return results;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDaoFactory.releaseDatabaseHelper();
		}
		
		// Reached only after SQLException; rows already gathered for earlier meals are dropped and
		// an empty list is returned.
		return new ArrayList<FoodRecord>();
	}

	@Override
	public List<Food> findRecentRecordFood(IdentityInfo identityInfo)
	{
		List<Food> diet = new ArrayList<Food>();
		
		Dao dao = mDaoFactory.getDao(FoodRecord.class);
		try
		{
			QueryBuilder<FoodRecord, Integer> queryBuilder = dao.queryBuilder();
			
			// Newest first by descending local_id, at most ten rows; each row becomes a Food
			// carrying only name, calorie and unit.
			queryBuilder.distinct();
			queryBuilder.orderBy("local_id", false);
			queryBuilder.limit(10L);
			
			PreparedQuery<FoodRecord> preparedQuery = queryBuilder.prepare();
			
			List<FoodRecord> foodRecords = dao.query(preparedQuery);
			
			for (FoodRecord fr : foodRecords)
			{
				Food food = new Food();
				
				food.setName(fr.getName());
				food.setCalorie(fr.getCalorie());
				food.setUnit(fr.getUnit());
				
				diet.add(food);
			}
			
			return diet;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return diet;
		}
		finally
		{
			mDaoFactory.releaseDatabaseHelper();
		}
	}

	@Override
	public Set<String> getAllRecordDate()
	{
		Set<String> dates = new HashSet<String>();
		
		Dao dao = mDaoFactory.getDao(FoodRecord.class);
		
		try
		{
			QueryBuilder<FoodRecord, Integer> queryBuilder = dao.queryBuilder();
			
			// Only created_at is selected with DISTINCT, so different times on one day still come
			// back as separate rows; cutting each to ten characters lets the HashSet merge them
			// into one yyyy-MM-dd entry.
			queryBuilder.distinct();
			queryBuilder.selectColumns("created_at");
			
			PreparedQuery<FoodRecord> preparedQuery = queryBuilder.prepare();
			
			List<FoodRecord> foodRecords = dao.query(preparedQuery);
			
			for (FoodRecord fr : foodRecords)
			{
				//只需要年月日
				dates.add(fr.getCreatedAt().substring(0, 10));
			}
			
			return dates;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return dates;
		}
		finally
		{
			mDaoFactory.releaseDatabaseHelper();
		}
	}

	@Override
	public List<FoodRecord> findUnUploadedRecord()
	{
		List<FoodRecord> unUploadedRecord = new ArrayList<FoodRecord>();
		
		Dao dao = mDaoFactory.getDao(FoodRecord.class);
		
		try
		{
			QueryBuilder<FoodRecord, Integer> queryBuilder = dao.queryBuilder();
			
			// Ascending local_id returns the oldest pending records first, ten at a time; a record
			// qualifies when either its data or its image is not yet uploaded.
			queryBuilder.orderBy("local_id", true);
			queryBuilder.limit(10L);
			
			Where<FoodRecord, Integer> where = queryBuilder.where();
			
			where.eq("is_uploaded", false);
			where.or();
			where.eq("is_image_uploaded", false);
			
			PreparedQuery<FoodRecord> preparedQuery = queryBuilder.prepare();
			
			// On success the queried list replaces the empty default; if the query throws, the
			// empty default is what gets returned.
			unUploadedRecord = dao.query(preparedQuery);
			
			return unUploadedRecord;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return unUploadedRecord;
		}
		finally
		{
			mDaoFactory.releaseDatabaseHelper();
		}
	}

	@Override
	public void delete(FoodRecord food)
	{
		// ORMLite deletes the row by the object's id field, so the passed record only needs its id
		// set.
		Dao<FoodRecord, Integer> dao = mDaoFactory.getDao(FoodRecord.class);
        try  
        {    
        	//删除记录
        	dao.delete(food);
        }
        catch (SQLException e) 
        {  
            e.printStackTrace();
        }
        finally
		{
        	mDaoFactory.releaseDatabaseHelper();
		}
	}
}
