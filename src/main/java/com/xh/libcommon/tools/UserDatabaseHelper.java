/*
 * Keeps user records in one SQLite table managed by SQLiteOpenHelper, with the table name, column
 * names and SQL text all produced by StringDecoder.decode. getInstance returns one shared helper
 * built with double-checked locking, and each data method opens the database, does its work and
 * closes it before returning. Passwords are encoded by EncryptUtils with the game key from
 * XHSDKConfig when written and decoded with the same key when read, so that key must be loaded and
 * must stay the same between the write and the read.
 */
package com.xh.libcommon.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.model.User;
import com.xh.libcommon.tools.encrypt.EncryptUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseHelper extends SQLiteOpenHelper {
    /**
     * volatile, so the double-checked lazy init in getInstance shows other threads a fully built
     * helper.
     */
    private static volatile UserDatabaseHelper instance;
    private static final String DATABASE_NAME;
    private static final String TABLE_USERS;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 1;

    static {
        DATABASE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        TABLE_USERS = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public UserDatabaseHelper(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, DATABASE_VERSION);
    }

    public static UserDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabaseHelper.class) {
                if (instance == null) {
                    // The helper keeps the first caller's context for as long as it lives;
                    // contexts passed in later calls are ignored.
                    instance = new UserDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created.
        db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Runs the creation statement again after the decoded upgrade statement has run.
        onCreate(db);
    }

    public void insertOrUpdateUser(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), user.getId());
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), user.getName());
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), user.getEmail());
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), user.getToken());
        // Stores the password encoded with the current game key, which getAllUsers needs to decode
        // it.
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), EncryptUtils.encodeString(user.getPassword(), XHSDKConfig.getXhGameKey()));
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), user.getAge());
        // Each write also records the current time in milliseconds.
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());

        // Update first, then insert: if no row matches the user's id (rows == 0), the same values
        // go in as a new row. Saving id 7 twice inserts a row the first time and updates it the
        // second time.
        int rows = db.update(TABLE_USERS, values, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{String.valueOf(user.getId())});
        if (rows == 0) {
            db.insert(TABLE_USERS, null, values);
        }

        // Because the database is closed here, the next call opens it again.
        db.close();
    }

    public List<User> getAllUsers() {
        List<User> userList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        // moveToFirst is false on an empty result, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{})));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{})));
                String email = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{})));
                String token = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // Decoded with the game key as it is now, mirroring the encode in
                // insertOrUpdateUser.
                String password = EncryptUtils.decodeString(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}))), XHSDKConfig.getXhGameKey());
                int age = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{})));

                // The constructor takes password before email, which is not the order the columns
                // are read in.
                User user = new User(id, name, password, email, token, age);
                userList.add(user);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return userList;
    }

    public void deleteUserById(int userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id with no row changes nothing and raises no error.
        db.delete(TABLE_USERS, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{String.valueOf(userId)});
        db.close();
    }
}
