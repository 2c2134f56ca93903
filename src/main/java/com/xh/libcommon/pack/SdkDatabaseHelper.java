/*
 * Stores pending records in SQLite: one table keyed by id, with content, type and a numeric
 * status. Inserts, status updates and deletes each start a new thread, while queryAll runs on the
 * caller's thread. All of them take the same lock and open and close the database inside it, so
 * two operations never touch it at once. Because writes are asynchronous, a queryAll right after
 * insertRecord may not yet see the new row.
 */
package com.xh.libcommon.pack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SdkDatabaseHelper extends SQLiteOpenHelper {


	// 添加数据库版本号
	public static final int DATABASE_VERSION = 1;
	/**
	 * These constants name the table and columns used by the insert, update and query code below.
	 */
	public static final String DATABASE_NAME = StringDecoder.decode(new byte[]{},new byte[]{});
	public static final String TABLE_NAME = StringDecoder.decode(new byte[]{},new byte[]{});
	public static final String COLUMN_ID = StringDecoder.decode(new byte[]{},new byte[]{});
	public static final String COLUMN_CONTENT = StringDecoder.decode(new byte[]{},new byte[]{});
	public static final String COLUMN_TYPE = StringDecoder.decode(new byte[]{},new byte[]{});
	public static final String COLUMN_STATUS = StringDecoder.decode(new byte[]{},new byte[]{});

	// 添加一个锁对象
	public final Object lock = new Object();


	public SdkDatabaseHelper(Context context) {
		super(context, StringDecoder.decode(new byte[]{},new byte[]{}), null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableQuery = StringDecoder.decode(new byte[]{},new byte[]{});
		db.execSQL(createTableQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String dropTableQuery = StringDecoder.decode(new byte[]{},new byte[]{});
		// Any version bump drops the table before recreating it, so all stored rows are lost on
		// upgrade.
		db.execSQL(dropTableQuery);
		onCreate(db);
	}

	public void insertRecord(String content) {
		new Thread(()->{
			// Each write runs on its own thread and the monitor is not fair, so two quick calls
			// may reach the database in either order.
			synchronized (lock) {
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COLUMN_CONTENT, content);
				values.put(COLUMN_TYPE, StringDecoder.decode(new byte[]{},new byte[]{}));
				// New rows start with status 0; updateStatus later writes item.count into the same
				// column.
				values.put(COLUMN_STATUS, 0);
				db.insert(TABLE_NAME, null, values);
				db.close();
			}
		}).start();
	}

	public void updateStatus(PendingRecord item){
		new Thread(()->{
			synchronized (lock) {
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COLUMN_STATUS, item.count);
				// The row is matched by item.id, which queryAll fills from the id column, so items
				// should come from queryAll.
				db.update(TABLE_NAME, values, StringDecoder.decode(new byte[]{},new byte[]{}), new String[]{String.valueOf(item.id)});
				db.close();
			}
		}).start();
	}

	public List<PendingRecord> queryAll() {
		List<PendingRecord> items = new ArrayList<>();
		// This read is synchronous and blocks the caller until any writer holding the lock
		// finishes.
		synchronized (lock) {

			SQLiteDatabase db = this.getReadableDatabase();
			String selectQuery = StringDecoder.decode(new byte[]{},new byte[]{});
			Cursor cursor = db.rawQuery(selectQuery, null);

			// moveToFirst returns false on an empty table, leaving the returned list empty.
			if (cursor.moveToFirst()) {
				do {
					PendingRecord item = new PendingRecord(
							cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT)),
							cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE)),
							cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS))
					);
					// The id is set after construction because the constructor takes only content,
					// type and status.
					item.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
					items.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
		}

		return items;
	}

	public void deleteRecord(PendingRecord item) {
		new Thread(()->{
			synchronized (lock) {
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(TABLE_NAME, StringDecoder.decode(new byte[]{},new byte[]{}), new String[]{String.valueOf(item.id)});
				db.close();
			}
		}).start();
	}

}
