/*
 * Generates the ORMLite table config file outside the running app by calling the inherited writer
 * from a main method.
 */
package com.belnofen.livefood2.domain.dao.local;

import com.belnofen.livefood2.domain.Food;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.JsonCache;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

/**
 * Writes the ORMLite table configuration file for the persisted classes.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * The written config covers only the classes listed here.
	 */
	private static final Class<?>[] classes = new Class[] { Food.class,
			FoodRecord.class, JsonCache.class };

	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt", classes);
	}
}
