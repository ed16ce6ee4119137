/*
 * Hands out ORMLite DAOs per entity class; callers release the helper after each operation.
 */
package com.belnofen.livefood2.domain.dao.local;

import com.j256.ormlite.dao.Dao;

public interface IORMDAOFactory {

	<D extends Dao<T, ?>, T> D getDao(Class<T> clazz);

	void releaseDatabaseHelper();
}
