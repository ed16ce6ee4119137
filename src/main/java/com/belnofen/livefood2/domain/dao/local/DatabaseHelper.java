package com.belnofen.livefood2.domain.dao.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.JsonCache;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database helper
 */

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "DatabaseHelper";

	/**
	 * Raising this makes onUpgrade run on existing installs, which appends any new lines from the
	 * init file.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "food_app.db";

	private static final String INIT_FOODS_FILE = "init_foods.sql";

	private Context mContext;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			Log.i(TAG, "onCreate");
			TableUtils.createTableIfNotExists(connectionSource,
					FoodRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, Food.class);
			TableUtils.createTableIfNotExists(connectionSource, JsonCache.class);
			// 新建的库同样载入初始食物
			onUpgrade(database, connectionSource, DATABASE_VERSION, DATABASE_VERSION);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database.");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each line of the stream becomes one entry, so every statement must sit on a single line.
	 */
	private List<String> getSqls(InputStream is) {
		List<String> sqls = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				sqls.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					br.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sqls;
	}

	/**
	 * Inserts the food rows of the init file that are not yet in the
	 * database, one SQL statement per line.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade");

		// Version 1 has no server_id column; any upgrade from it adds the column.
		if (oldVersion < 2) {
			try {
				Dao<FoodRecord, String> foodRecordDao = DaoManager
						.createDao(connectionSource, FoodRecord.class);
				foodRecordDao
						.executeRaw("ALTER TABLE food_records ADD server_id VARCHAR");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		long startPosition = 0;
		try {
			Dao<Food, String> foodDao = DaoManager.createDao(connectionSource,
					Food.class);
			// The count of rows from the init file (rank 1, 2, ... by line; foods the user adds
			// have rank 0) is the index of the first init line not yet inserted, so the file must
			// only grow at its end. If counting fails it stays 0 and every line is run again.
			startPosition = foodDao.queryBuilder().where().gt("rank", 0).countOf();
			Log.i(TAG, "position is " + startPosition);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			List<String> sqls = getSqls(mContext.getAssets().open(
					INIT_FOODS_FILE));
			sqls = sqls.subList((int) startPosition, sqls.size());
			Log.i(TAG, "begin insert foods records");
			// All inserts commit together; an exception from execSQL rolls them all back.
			database.beginTransaction();
			try {
				for (String sql : sqls) {
					Log.i(TAG, "insert sql is " + sql);
					database.execSQL(sql);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			Log.i(TAG, "end insert foods records");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
