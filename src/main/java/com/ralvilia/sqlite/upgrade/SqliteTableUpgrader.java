/*
 * Rebuilds one SQLite table from a new CREATE TABLE statement while keeping the rows in its
 * columns that the old table also has. upgradeTable parses the table name and column names out of
 * the statement and checks sqlite_master through tableExists. It then either creates the table
 * directly, recreates it when it is empty, or copies rows out to a temporary table, drops and
 * recreates the original, and copies the rows back. The temporary table's name lives in a static
 * field that buildTempTableSql reads, so upgradeTable must settle that name before building the
 * temporary statement.
 */
package com.ralvilia.sqlite.upgrade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SqliteTableUpgrader {
	private static final String TAG = SqliteTableUpgrader.class.getName();

	/**
	 * Static and mutable: the suffix loop in upgradeTable lengthens it, and the longer name stays
	 * for later calls in the same process.
	 */
	private static String tempTableName = "TempTable";

	/**
	 * 按新的建表语句升级数据库中的表。
	 * 1先解析出来表名和新表的字段。
	 * 2再检查表是否存在在数据库中，
	 * 2(1)不存在的情况就调用db.execSQL(sql);直接在数据库中建表。
	 * 2(2)如果表存在，但表中没有记录，直接删除这个表，新建一个表。
	 * 2(3)如果表中有记录：
	 * 1创建一个临时表
	 * 2找出新表结构中原始表也有的字段（适用于单主键，主键除外）
	 * 3将原始表中这些字段的数据插入到临时表中
	 * 4删除原始表
	 * 5创建新表
	 * 6将临时表中数据存入新表中
	 * 7删除临时表
	 *
	 * @param db       要升级的数据库
	 * @param tableSQL 新表的建表语句
	 */

	public static void upgradeTable(SQLiteDatabase db, String tableSQL) {

		String tableName = getTableName(tableSQL);    //得到表名
		String[] newCols = parseColumnNames(tableSQL); //得到新建的字段

		Cursor cursor;
		if (tableExists(tableName, db)) {        //判断这表是否存在原始数据库中存在
			// This cursor is kept open and reused below: its column names decide which old columns
			// are copied, and its rows are the data copied.
			cursor = db.query(tableName, null, null, null, null, null, null);   //得到、查询全部数据，相当于筛选条件都是null
//            如果原始表没有记录，直接删除这个表，新建一个表。有记录的话，就需要转存字段了。
			if (cursor.getCount() == 0) {    //没有记录的情况
				// The table is empty, so there is nothing to keep; it is dropped and recreated
				// without the temporary-table copy.
				try {
					db.execSQL("drop table " + tableName + ";");  //删除原始数据库中的这个表。
				} catch (Exception e) {
					Log.e(TAG, "原始表删除失败", e);
				}
				// A failed drop is only logged, and the create statement still runs.
				try {
					db.execSQL(tableSQL);        //创建新表
				} catch (Exception e) {
					Log.e(TAG, "新数据库表创建失败", e);
				}

				Log.i(TAG, tableName + "升级完毕");
				return;
			}
		} else {
			//原始数据库中不存在这个表的话，直接创建这个表。
			Log.i(TAG, "原始表不存在，直接建立新表完成升级");
			try {
				db.execSQL(tableSQL);
			} catch (Exception e) {
				Log.e(TAG, "新数据库表创建失败", e);
			}
			return;
		}


		// For example, if TempTable exists the name becomes TempTableT; this must run before
		// buildTempTableSql, which reads the field.
		while (tableExists(tempTableName, db)) { //临时表名已存在时追加T，直到不重名
			tempTableName += "T";
		}

//        通过字符串的拼接，创建一个避免重名的临时表。
		String tempSQL = buildTempTableSql(tableName, tableSQL);
		try {    //创建临时表
			db.execSQL(tempSQL);
		} catch (Exception e) {
			Log.e(TAG, "临时表创建失败", e);
			// Returning here leaves the original table and its data untouched.
			return;
		}
//        把原始表中新表也有的字段的数据复制到临时表中
		List<String> list = new ArrayList<String>();
		List<String> noUsedList = new ArrayList<String>();    //新字段（新表有原始表无的）
		for (int i = 0; i < newCols.length; i++) {
			// getColumnIndex returns -1 when the old table has no column by that name.
			int c = cursor.getColumnIndex(newCols[i]);
			if (c != -1) {     //新表有旧表也有的。加入这个
				list.add(newCols[i]);
				continue;
			}
			noUsedList.add(newCols[i]);   //新表有旧表无的。
		}
//        remove the PK column
		String pkCol = newCols[0];    //假定主键在首位.
		// The first parsed column is treated as the key and left out of both lists, so copied rows
		// are inserted without it.
		list.remove(pkCol);
		noUsedList.remove(pkCol);

		Log.i(TAG, "除主键外重复字段个数:  " + list.size());
		Log.i(TAG, "新字段个数:  " + noUsedList.size());

		// The cursor starts before the first row, so this loop visits each old row once.
		while (cursor.moveToNext()) {    //移至下一个
			ContentValues values = new ContentValues();
			for (int i = 0; i < list.size(); i++) {
				String colName = list.get(i);
				int index = cursor.getColumnIndex(colName);
				switch (cursor.getType(index)) {
					// A null value is not put, so the insert leaves that column to its default.
					case Cursor.FIELD_TYPE_NULL:
						break;
					case Cursor.FIELD_TYPE_STRING:
						values.put(colName, cursor.getString(index));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						values.put(colName, cursor.getDouble(index));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						values.put(colName, cursor.getLong(index));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						values.put(colName, cursor.getBlob(index));
						break;
					default:
						break;
				}
			}
			try {
				// insert returns -1 on failure; returning then leaves the original table in place.
				if (db.insert(tempTableName, null, values) == -1) {    //临时表
					Log.e(TAG, "数据插入临时表失败");
					return;
				}
			} catch (Exception e) {
				Log.e(TAG, "数据插入临时表失败", e);
				return;
			}
		}

//        drop the original table
		try {
			// By this point every old row has been inserted into the temporary table.
			db.execSQL("drop table " + tableName + ";");
		} catch (Exception e) {
			Log.e(TAG, "原始表删除失败", e);
		}
//        create new table
		try {
			db.execSQL(tableSQL);    //新建表
		} catch (Exception e) {
			Log.e(TAG, "新数据库表创建失败", e);
		}

		// The temporary table was built from the same column list as the new table, so its first
		// newCols.length names are the parsed columns.
		Cursor tempCursor = db.query(tempTableName, null, null, null, null, null, null);
		String[] newColumns = tempCursor.getColumnNames();
		List<String> addList = new ArrayList<String>();
		for (int i = 0; i < newCols.length; i++) {
			addList.add(newColumns[i]);
		}
//        remove the PK Column
		addList.remove(pkCol);
		while (tempCursor.moveToNext()) {    //开始遍历
			ContentValues values = new ContentValues();
			for (int i = 0; i < addList.size(); i++) {
				String colName = addList.get(i);
				int index = tempCursor.getColumnIndex(colName);
				switch (tempCursor.getType(index)) {
					case Cursor.FIELD_TYPE_NULL:
						break;
					case Cursor.FIELD_TYPE_STRING:
						values.put(colName, tempCursor.getString(index));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						values.put(colName, tempCursor.getDouble(index));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						values.put(colName, tempCursor.getLong(index));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						values.put(colName, tempCursor.getBlob(index));
						break;
					default:
						break;
				}
			}
			try {
				// Each row is inserted on its own; an exception is logged and the remaining rows
				// are still copied.
				db.insert(tableName, null, values);    //插入到新建的同名表中
			} catch (Exception e) {
				Log.e(TAG, "数据插入新数据库表失败", e);
			}
		}

		// Runs only after every temporary row has been offered to the new table.
		try {
			db.execSQL("drop table " + tempTableName + ";");  //删除之前创建的临时表
		} catch (Exception e) {
			Log.e(TAG, "删除临时表失败", e);
		}
		Log.i(TAG, tableName + "表升级完毕");
	}

	/**
	 * 把建表语句中的表名换成临时表名，得到临时表的建表语句
	 *
	 * @param orginTableSQL 传入的创建表SQL语句
	 * @param orginTS       表名
	 * @return  临时表的建表语句
	 */
	public static String buildTempTableSql(String orginTS, String orginTableSQL) {
		//找到第一个（的位置，截取（和后面的字段。
		String tempSql = orginTableSQL.substring(orginTableSQL.indexOf("("));

		// Only the text before the first '(' is searched, so a column that repeats the table name
		// is left alone; "create table user(...)" becomes "create table TempTable(...)".
		String str = orginTableSQL.substring(0, orginTableSQL.indexOf("(")).replace(orginTS, tempTableName);
		return str + tempSql;
	}

	/**
	 * 通过创建表的SQL语句解析出表名
	 * @param tableSql 传进来的创建表的语句。
	 * @return 返回表名
	 */
	public static String getTableName(String tableSql) {
		// Takes the last space-separated word before the first '('; for "create table user(" that
		// is "user".
		String str = tableSql.substring(0, tableSql.indexOf('('));
		int index = str.lastIndexOf(' ');
		return str.substring(index).trim();
	}

	/**
	 * 查询该数据库中是否存在这个表。
	 * 用select count(*) as c from sqlite_master where type ='table' and name =? 来查询。
	 *
	 * @param tableName 表名
	 * @param db        数据库
	 * @return 表存在时返回true
	 */
	public static boolean tableExists(String tableName, SQLiteDatabase db) {
		// Null arguments give false without touching the database.
		if (tableName == null || db == null)
			return false;
		boolean result = false;
		// Any exception from the query is swallowed, so a failed lookup also reports false.
		try {
			Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?",
					new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0)
					result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 解析建表语句括号中的字段名（每项取第一个空格前的部分）
	 *
	 * @param tableSql 创建表的语句
	 * @return 字段名数组
	 */
	public static String[] parseColumnNames(String tableSql) {
		// Keeps the text between the first '(' and the last ')'; for "create table user(id integer
		// primary key, name text)" that is "id integer primary key, name text", which splits into
		// "id" and "name".
		tableSql = tableSql.substring(tableSql.indexOf('(') + 1, tableSql.lastIndexOf(')'));

		String[] arrays = tableSql.split(",");
		for (int i = 0; i < arrays.length; i++) {
			arrays[i] = arrays[i].trim();
			// Each entry keeps only its first word, the column name; an entry without a space is
			// kept whole.
			if (arrays[i].contains(" ")) {
				int index = arrays[i].indexOf(" ");
				arrays[i] = arrays[i].substring(0, index);
				arrays[i] = arrays[i].trim();
			}
		}
		return arrays;
	}

}
