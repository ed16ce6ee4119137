/*
 * Hands out ORMLite DAOs from a DatabaseHelper obtained through OpenHelperManager and releases
 * that helper afterwards. The helper sits in a static field shared by all instances, so each
 * getDao should be followed by one releaseDatabaseHelper. getDao returns null when the helper
 * throws SQLException.
 */
package com.belnofen.livefood2.domain.dao.local;

import android.content.Context;

import com.google.inject.Inject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * IORMDAOFactory的实现类
 */
public class ORMDaoFactory implements IORMDAOFactory
{
	private static DatabaseHelper mDatabaseHelper;
	
	@Inject private Context context;
	
	@SuppressWarnings("unchecked")
	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> type)
	{
		mDatabaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		
		D objectDao = null;
		
		try 
		{
			objectDao = (D)mDatabaseHelper.getDao(type);
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return objectDao;
	}
	
	/**
	 * 使用结束，释放dao
	 */
	@Override
	public void releaseDatabaseHelper()
	{
		if (mDatabaseHelper != null)
		{
			OpenHelperManager.releaseHelper();
			// Clearing the field makes further release calls do nothing until getDao runs again.
			mDatabaseHelper = null;
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		releaseDatabaseHelper();
		
		super.finalize();
	}
}
