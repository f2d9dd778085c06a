/*
 * Holds the database file name, schema version and table name constants as static fields.
 */
package com.jalmelio.launcher.manager.database;

public class T_configs {
	
	public static String DataBaseName = "jalmelio_shop.db";
	public static int DataBaseVersion = 2;
	public static final String TABLE_THEME = "theme_table";
	public static final String TABLE_PINGBAO = "pingbao";
	public static final String TABLE_COLLECT = "collectTable";
	
}
