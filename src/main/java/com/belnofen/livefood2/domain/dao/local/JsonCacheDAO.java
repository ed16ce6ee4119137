/*
 * Stores JsonCache rows, each holding a json string under an r key with a time, through an ORMLite
 * DAO from the injected factory. Every method gets the DAO, runs one statement and calls
 * releaseDatabaseHelper in a finally block. Save composes getLatestByR with update or add, so it
 * goes through two get-and-release cycles. A SQLException is printed, not rethrown, so the method
 * returns normally.
 */
package com.belnofen.livefood2.domain.dao.local;

import com.belnofen.livefood2.domain.JsonCache;
import com.belnofen.livefood2.domain.dao.IJsonCacheDAO;
import com.google.inject.Inject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class JsonCacheDAO implements IJsonCacheDAO {

	@Inject
	private IORMDAOFactory mDaoFactory;

	@Override
	public void add(JsonCache jsonCache) {
		Dao<JsonCache, Integer> dao = mDaoFactory.getDao(JsonCache.class);
		try {
			dao.create(jsonCache);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}

	}

	@Override
	public void update(JsonCache jsonCache) {
		Dao<JsonCache, Integer> dao = mDaoFactory.getDao(JsonCache.class);
		try {
			dao.update(jsonCache);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}

	}

	@Override
	public void delete(JsonCache jsonCache) {
		Dao<JsonCache, Integer> dao = mDaoFactory.getDao(JsonCache.class);
		try {
			dao.delete(jsonCache);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}

	}

	@Override
	public JsonCache getLatestByR(String r) {
		Dao<JsonCache, Integer> dao = mDaoFactory.getDao(JsonCache.class);
		JsonCache jc = null;
		// Sorting by time in descending order makes the first row the newest one for this r. Null
		// comes back when no row matches or the query throws.
		QueryBuilder<JsonCache, Integer> builder = dao.queryBuilder();
		try {			
			Where<JsonCache, Integer> where = builder.where();
			builder.orderBy("time", false);
			where.eq("r", new SelectArg(r));
			PreparedQuery<JsonCache> preparedQuery = builder.prepare();
			List<JsonCache> list = dao.query(preparedQuery);
			if(list != null && list.size() > 0) {
				jc = list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDaoFactory.releaseDatabaseHelper();
		}
		return jc;
	}

	@Override
	public void save(JsonCache jsonCache) {
		JsonCache jc = getLatestByR(jsonCache.getR());
		if(jc != null) {
			// update if find
			jsonCache.setId(jc.getId());
			update(jsonCache);
		} else {
			add(jsonCache);
		}
	}

	@Override
	public void updateByR(JsonCache jsonCache) {
		if (jsonCache.getR() != null) {
			Dao<JsonCache, Integer> dao = mDaoFactory.getDao(JsonCache.class);
			try {				
				// Rewrites the json column of every row whose r matches, so two cached rows for r
				// "x" both get the new json. A null r skips the statement entirely.
				UpdateBuilder<JsonCache, Integer> updateBuilder = dao
						.updateBuilder();
				updateBuilder.updateColumnValue("json",
						new SelectArg(jsonCache.getJson()));
				Where<JsonCache, Integer> where = updateBuilder.where();
				where.eq("r", new SelectArg(jsonCache.getR()));
				PreparedUpdate<JsonCache> prepareUpdate = updateBuilder
						.prepare();
				dao.update(prepareUpdate);

			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				mDaoFactory.releaseDatabaseHelper();
			}
		}

	}

}
