/*
 * Storage contract for JsonCache rows looked up by an r string: plain add, update and delete, plus
 * save, a latest-by-r lookup and an update by r.
 */
package com.belnofen.livefood2.domain.dao;

import com.belnofen.livefood2.domain.JsonCache;

public interface IJsonCacheDAO {

	public abstract void add(JsonCache jsonCache);

	public abstract void update(JsonCache jsonCache);

	public abstract void delete(JsonCache jsonCache);

	public abstract void save(JsonCache jsonCache);

	public abstract JsonCache getLatestByR(String r);

	public abstract void updateByR(JsonCache jsonCache);

}
