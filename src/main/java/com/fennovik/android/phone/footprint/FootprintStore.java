/*
 * Static entry points for the footprint history that each build a new FootprintDatabase, open a
 * writable database, run one operation and close the database in finally. insertLimited chains
 * count, then deleteFirst when needed, then insert. Each step opens its own connection, so the
 * three steps don't form one transaction.
 */
package com.fennovik.android.phone.footprint;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FootprintStore {
	/**
	 * 插入股票记录，记录数超过20条时先删除最前面的一条记录
	 */
	public static void insertLimited(Context context, String stockCode,
			String stockName, String jyType) {
		// Example: with 20 rows the check passes and the insert makes 21; with 21 rows one
		// stockCode's rows are deleted before inserting, so trimming starts only once the table
		// has more than 20 rows.
		if (count(context) <= 20) {
			insert(context, stockCode, stockName, jyType);
		} else {
			deleteFirst(context);
			insert(context, stockCode, stockName, jyType);
		}
	}

	public static void insert(Context ctx, String stockCode, String stockName,
			String jyType) {
		FootprintDatabase footprintDatabase = new FootprintDatabase(ctx);
		SQLiteDatabase db = footprintDatabase.getDatabase();
		try {
			footprintDatabase.insertRecord(db, stockCode, stockName, jyType);
		} finally {
			// insertRecord leaves the database open, so this close is what releases it.
			db.close();
		}
	}

	/**
	 * 清空足迹表
	 */
	public static void deleteAll(Context ctx) {
		FootprintDatabase myFootprintDatabase = new FootprintDatabase(ctx);
		SQLiteDatabase db = myFootprintDatabase.getDatabase();
		try {
			myFootprintDatabase.delete(db);
		} finally {
			db.close();
		}
	}

	/**
	 * 如果有记录，则返回一个二维数组，第一维表示行，第二维表示该行的三列
	 * 如果没有记录，则返回null
	 */
	public static String[][] queryAll(Context ctx) {
		FootprintDatabase myFootprintDatabase = new FootprintDatabase(ctx);
		SQLiteDatabase db = myFootprintDatabase.getDatabase();
		try {
			return myFootprintDatabase.queryAll(db);
		} finally {
			db.close();
		}
	}

	public static int count(Context ctx) {
		FootprintDatabase myFootprintDatabase = new FootprintDatabase(ctx);
		SQLiteDatabase db = myFootprintDatabase.getDatabase();
		try {
			return myFootprintDatabase.count(db);
		} finally {
			db.close();
		}
	}

	// 删除最前面一条记录
	public static void deleteFirst(Context ctx) {
		FootprintDatabase myFootprintDatabase = new FootprintDatabase(ctx);
		SQLiteDatabase db = myFootprintDatabase.getDatabase();
		try {
			myFootprintDatabase.deleteFirst(db);
		} finally {
			db.close();
		}
	}
}
