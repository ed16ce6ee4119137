/*
 * Looks up and edits Food rows in the local database through an ORMLite DAO from the injected
 * factory. Each method fetches the DAO, runs one statement and releases the helper in a finally
 * block. SQL failures are printed and not rethrown, so the void methods return normally and the
 * finders return null.
 */
package com.belnofen.livefood2.domain.dao.local;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.google.inject.Inject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class LocalFoodDAO implements IFoodDAO {

	@Inject
	private IORMDAOFactory mDaoFactory;

	public LocalFoodDAO() {
	}

	@Override
	public void add(Food food) {
		Dao<Food, Integer> dao = mDaoFactory.getDao(Food.class);
		try {
			dao.create(food);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}
	}

	@Override
	public void update(Food food) {
		Dao<Food, Integer> dao = mDaoFactory.getDao(Food.class);
		try {
			dao.update(food);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}

	}

	@Override
	public void delete(Food food) {
		Dao<Food, Integer> dao = mDaoFactory.getDao(Food.class);
		try {
			dao.delete(food);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}

	}

	/**
	 * Matches the query against the food name or its pinyin.
	 */
	@Override
	public List<Food> findByName(String query) {
		Dao<Food, Integer> dao = mDaoFactory.getDao(Food.class);
		List<Food> result = null;
		QueryBuilder<Food, Integer> builder = dao.queryBuilder();
		try {
			// Both LIKE patterns wrap the query in %, so "ap" matches any name or pinyin
			// containing "ap". A % or _ inside the query also acts as a wildcard.
			Where<Food, Integer> where = builder.where();
			where.like("name", new SelectArg("%" + query + "%"));
			where.or();
			where.like("pinyin", new SelectArg("%" + query + "%"));
			
			PreparedQuery<Food> preparedQuery = builder.prepare();
			// Returns the list ORMLite builds, which may be empty; the result stays null only if
			// the query throws.
			result = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}
		return result;
	}

	@Override
	public Food findUniqueByName(String name) {
		Dao<Food, Integer> dao = mDaoFactory.getDao(Food.class);
		Food result = null;
		QueryBuilder<Food, Integer> builder = dao.queryBuilder();
		try {
			builder.where().eq("name", new SelectArg(name));
			PreparedQuery<Food> preparedQuery = builder.prepare();
			List<Food> list = dao.query(preparedQuery);
			// The match on the name is exact equality. When several foods share the name the first
			// row returned wins, and no match gives null.
			if(list.size() > 0) {
				result = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}
		return result;
	}


	@Override
	public List<Food> findByName(IdentityInfo identityInfo, String query) {
		// The identity is ignored; the result is the same as the one-argument search.
		return findByName(query);
	}
}
