package com.sg.melvono.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's SQLite database, which keeps the paid orders until the studio's server has them.
 */
public class DBUtil {
	public static final String DB_NAME = "starblazer.db";
	public static final String TABLE_NAME_ORDER_NEW = "order_new";
	// one connection for the process, shared by the activity and the order threads
	private static SQLiteDatabase sDb;
	public SQLiteDatabase db;

	public DBUtil() {
		synchronized (DBUtil.class) {
			String path = ContextConfigure.getActivity().getDatabasePath(DB_NAME).getPath();
			if (sDb == null || !sDb.isOpen() || !sDb.getPath().equals(path)) {
				sDb = ContextConfigure.getActivity().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			}
			db = sDb;
		}
	}

	public boolean tabbleIsExist(String tableName) {
		Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public void initNewOrderDB() {
		db.execSQL("create table if not exists " + TABLE_NAME_ORDER_NEW
				+ " (tradeNo text primary key, coin integer, price real, name text, payType integer, status integer)");
	}
}
