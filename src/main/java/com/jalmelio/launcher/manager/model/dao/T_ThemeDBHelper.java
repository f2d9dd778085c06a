/*
 * Keeps a SQLite table of T_ThemeUnitRecord rows keyed by the theme_cateid column. saveUnitRecord
 * inserts every column, updateUnitStatus rewrites status and size, the two delete methods remove
 * matching rows, and getDownloadUnitRecords returns all rows through readUnitRecord. Each of these
 * opens a writable database into the shared db field and shuts it in finally through close, so no
 * connection stays open between calls. The schema is created once and, on a version change,
 * dropped and rebuilt.
 */
package com.jalmelio.launcher.manager.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalmelio.launcher.manager.util.T_Elog;

import java.util.ArrayList;
import java.util.List;

public class T_ThemeDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "jalmelio_shop.db";//数据库名称
	private static final int DATABASE_VERSION = 1;//数据库版本号
	public static final String TABLE_NAME = "theme_table";//表名
	/**
	 * Reassigned by each operation, so it refers only to the handle most recently opened, which
	 * close shuts before that call returns.
	 */
	private SQLiteDatabase db;
	
	/**
	 * _id is INTEGER PRIMARY KEY, so SQLite fills it from the rowid on insert; every other column
	 * is TEXT.
	 */
	private static final String CREATE_TABLE =
		      "CREATE TABLE " + TABLE_NAME + " (" + T_ThemeUnitRecord.TAG_ID
		          + " INTEGER PRIMARY KEY,"
		          + T_ThemeUnitRecord.TAG_themeId + " TEXT,"
		          + T_ThemeUnitRecord.TAG_name + " TEXT,"
		          + T_ThemeUnitRecord.TAG_cateTag + " TEXT,"
		          + T_ThemeUnitRecord.TAG_deccrip + " TEXT,"
		          + T_ThemeUnitRecord.TAG_packageName + " TEXT,"
		          + T_ThemeUnitRecord.TAG_size + " TEXT,"
		          + T_ThemeUnitRecord.TAG_rate + " TEXT,"
		          + T_ThemeUnitRecord.TAG_down + " TEXT,"
		          + T_ThemeUnitRecord.TAG_dynamic + " TEXT,"
		          + T_ThemeUnitRecord.TAG_thumbUrl + " TEXT,"
		          + T_ThemeUnitRecord.TAG_spicMainUrl + " TEXT,"
		          + T_ThemeUnitRecord.TAG_bpicSecondUrl + " TEXT,"
		          + T_ThemeUnitRecord.TAG_loadItemUrl + " TEXT,"
		          + T_ThemeUnitRecord.TAG_writer + " TEXT,"
		          + T_ThemeUnitRecord.TAG_position + " TEXT,"
		          + T_ThemeUnitRecord.TAG_unitStatus + " TEXT)"; 


	//构造函数
	public T_ThemeDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Opens the fixed database file at schema version 1.
	 */
	public T_ThemeDBHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	//创建数据库表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database has no schema yet, on the first
		// getWritableDatabase.
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and rebuilds it empty, so every stored record is lost when the requested
		// version rises above the stored one.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	//保存下载记录
	public long saveUnitRecord(T_ThemeUnitRecord aUnit) {
		// Returns the new row id, or -1 when the insert fails; the record's ID field is not
		// written, so SQLite assigns _id.
		db = this.getWritableDatabase();
		T_Elog.i("xiaoxiao", "<<<<<<<<<<<<2.......");
		ContentValues cv = new ContentValues();
		cv.put(T_ThemeUnitRecord.TAG_themeId, aUnit.getCateid());
		cv.put(T_ThemeUnitRecord.TAG_name, aUnit.getName());
		cv.put(T_ThemeUnitRecord.TAG_cateTag, aUnit.getTag());
		cv.put(T_ThemeUnitRecord.TAG_deccrip, aUnit.getDescription());
		cv.put(T_ThemeUnitRecord.TAG_packageName, aUnit.getPackageName());
		cv.put(T_ThemeUnitRecord.TAG_size, aUnit.getSize());
		cv.put(T_ThemeUnitRecord.TAG_rate, aUnit.getRate());
		cv.put(T_ThemeUnitRecord.TAG_down, aUnit.getDown());
		cv.put(T_ThemeUnitRecord.TAG_dynamic, aUnit.getDynamic());
		cv.put(T_ThemeUnitRecord.TAG_thumbUrl, aUnit.getThumbUrl());
		cv.put(T_ThemeUnitRecord.TAG_spicMainUrl, aUnit.getSpicMainUrl());
		cv.put(T_ThemeUnitRecord.TAG_bpicSecondUrl, aUnit.getBpicSecondUrl());
		cv.put(T_ThemeUnitRecord.TAG_loadItemUrl, aUnit.getLoadItemUrl());
		cv.put(T_ThemeUnitRecord.TAG_writer, aUnit.getWriter());
		// rate, down and position go into TEXT columns but readUnitRecord reads them back with getInt.
		cv.put(T_ThemeUnitRecord.TAG_position, aUnit.getPositon());
		cv.put(T_ThemeUnitRecord.TAG_unitStatus, aUnit.getUnitStatus());
		
		long rows = -1;
		try {
			rows = db.insert(TABLE_NAME, null, cv);
			T_Elog.i("xiaopei", "<<<<<<<<<<<<===============" + rows);
		} finally {
			close(db, null);
		}
		return rows;
	}
	
	/**
	 * Deletes every row whose theme_cateid equals themeID and returns how many were removed. An
	 * exception during the delete is swallowed, so a failure reads as 0, the same as no match.
	 */
	public long DelLocalTheme1(String themeID) throws SQLiteException {
		db = this.getWritableDatabase();
		
		int result = 0;
		
		try {
			T_Elog.i("dbtong", "1delete===============" + result);
			result = db.delete(TABLE_NAME, "theme_cateid=?", new String[] { themeID });
			T_Elog.i("dbtong", "2delete===============" + result);
		} catch (Exception e) {
		} finally {
			close(db, null);
		}
		return result;
	}
	
	/**
	 * Behaves as DelLocalTheme1 without its logging: deletes rows matching themeID and returns 0
	 * on no match or on a caught error.
	 */
	public long DelLocalTheme(String themeID) {
		db = this.getWritableDatabase();
		
		int result = 0;
		
		String delIf="theme_cateid=?";
		
		String[] strs = new String[] { themeID};
		try {
			result = db.delete(TABLE_NAME, delIf, strs);
		} catch (Exception e) {
		} finally {
			close(db, null);
		}
		return result;
		
	}

	
	/**
	 * Writes unitStatus, the unchanged cateid and, if set, size into every row whose theme_cateid
	 * equals aUnit's cateid, and returns the count changed. No row is inserted when none matches.
	 * For cateid "7", status "2" and a null size, only theme_cateid and unitStatus are set where
	 * theme_cateid = '7'. Errors from update propagate after the database is closed.
	 */
	public long updateUnitStatus(T_ThemeUnitRecord aUnit) {
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(T_ThemeUnitRecord.TAG_themeId, aUnit.getCateid());
		cv.put(T_ThemeUnitRecord.TAG_unitStatus, aUnit.getUnitStatus());
		// A null size is skipped, so the stored size is kept rather than set to NULL.
		if(aUnit.getSize() != null){
			cv.put(T_ThemeUnitRecord.TAG_size, aUnit.getSize());
		}
		String updateIf="theme_cateid=?";
		
		String[] strs = new String[] { aUnit.getCateid()};
		int id = -1;
		try {
			T_Elog.i("test", "33======aUnit.getSize()"+aUnit.getSize());
			id = db.update(TABLE_NAME, cv, updateIf, strs);
			T_Elog.i("test", "id======id==="+id);
		} finally {
			close(db, null);
		}
		return id;
	}


	/**
	 * Reads all rows in no set order. An empty table gives an empty list, never null, and an
	 * exception mid-scan is swallowed, returning the rows read so far.
	 */
	public List<T_ThemeUnitRecord> getDownloadUnitRecords() {
		T_Elog.i("themetab", "dbhelper");
		db = this.getWritableDatabase();
		T_Elog.i("themetab", "111dbhelper");
		Cursor c = null;
		List<T_ThemeUnitRecord> list = new ArrayList<T_ThemeUnitRecord>();
		try {
			c = db.query(TABLE_NAME, null, null, null, null, null, null);
			while (c.moveToNext()) {
				list.add(readUnitRecord(c));
			}
		} catch (Exception e) {
		} finally {
			close(db, c);
		}
		return list;
	}
	
	/**
	 * The cursor must sit on a row that has every column; getColumnIndexOrThrow throws
	 * IllegalArgumentException if one is absent, so narrowed projections break this. It neither
	 * moves nor closes the cursor.
	 */
	public T_ThemeUnitRecord readUnitRecord(Cursor c){
		T_ThemeUnitRecord theDownLoadItem = new T_ThemeUnitRecord();
		
		// The integer _id is read back as a string.
		theDownLoadItem.ID = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_ID));
				
		theDownLoadItem.cateid = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_themeId));

		theDownLoadItem.name = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_name));

		theDownLoadItem.tag = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_cateTag));

		theDownLoadItem.description = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_deccrip));

		theDownLoadItem.packageName = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_packageName));

		theDownLoadItem.size = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_size));

		theDownLoadItem.rate = c.getInt(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_rate));

		theDownLoadItem.down = c.getInt(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_down));

		theDownLoadItem.dynamic = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_dynamic));

		theDownLoadItem.thumbUrl= c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_thumbUrl));

		theDownLoadItem.spicMainUrl = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_spicMainUrl));

		theDownLoadItem.bpicSecondUrl = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_bpicSecondUrl));

		theDownLoadItem.loadItemUrl = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_loadItemUrl));

		theDownLoadItem.writer = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_writer));

		theDownLoadItem.positon = c.getInt(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_position));

		theDownLoadItem.unitStatus = c.getString(c.getColumnIndexOrThrow(T_ThemeUnitRecord.TAG_unitStatus));

		return theDownLoadItem;
	}

	/**
	 * The nested finally shuts the database even if closing the cursor throws. Null or already
	 * closed arguments are skipped, so repeated calls do nothing.
	 */
	public void close(SQLiteDatabase db, Cursor c) {
		try {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
