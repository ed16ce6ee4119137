/*
 * Storage contract for Food entries: two name searches (one of which also takes an IdentityInfo),
 * a single exact-name lookup, and add, update and delete.
 */
package com.belnofen.livefood2.domain.dao;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.IdentityInfo;

import java.util.List;

public interface IFoodDAO {

	public abstract List<Food> findByName(IdentityInfo identityInfo,
			String query);

	public abstract List<Food> findByName(String query);

	public abstract Food findUniqueByName(String name);

	public abstract void add(Food food);

	public abstract void update(Food food);

	public abstract void delete(Food food);

}
