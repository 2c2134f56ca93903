/*
 * Keeps saved accounts in a SQLite table through one shared helper built on the application
 * context. A save writes the row keyed by login name with the current time and replaces any
 * earlier row for that name. Listing reads the rows newest first. Passwords go through
 * EncryptUtils under XHSDKConfig's game key, so they can be read back only under the same key.
 */
package com.xh.libcommon.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机账号表：按 loginName 唯一，最近保存的排在最前；密码以游戏密钥加密保存
 */
public class SdkUserTable extends SQLiteOpenHelper {

    private static final String DB_NAME = "xh_sdk_users.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "sdk_user";
    private static final String COL_LOGIN_NAME = "login_name";
    private static final String COL_PASSWORD = "password";
    private static final String COL_TOKEN = "token";
    private static final String COL_UPDATED = "updated_at";

    private static volatile SdkUserTable instance;

    public static SdkUserTable getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkUserTable.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, so the singleton
                    // never holds on to an Activity.
                    instance = new SdkUserTable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SdkUserTable(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // login_name is the primary key. This is what lets CONFLICT_REPLACE in update turn a
        // second save of the same name into a replacement.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_LOGIN_NAME + " TEXT PRIMARY KEY, "
                + COL_PASSWORD + " TEXT, " + COL_TOKEN + " TEXT, " + COL_UPDATED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 所有账号，最近保存的在前 */
    public List<SdkUser> getAllSDKUsers() {
        ArrayList<SdkUser> users = new ArrayList<>();
        // The cursor is closed by try-with-resources. The indexes 0 to 2 below follow the order of
        // this column array.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{COL_LOGIN_NAME, COL_PASSWORD, COL_TOKEN},
                null, null, null, null, COL_UPDATED + " DESC")) {
            while (c.moveToNext()) {
                SdkUser user = new SdkUser();
                user.loginName = c.getString(0);
                // A null, corrupt or wrong-key value decodes to an empty string instead of
                // throwing, so the listing still completes.
                user.password = EncryptUtils.decodeString(c.getString(1), XHSDKConfig.getXhGameKey());
                user.token = c.getString(2);
                users.add(user);
            }
        }
        return users;
    }

    /** 按 loginName 插入或替换 */
    public void update(SdkUser user) {
        ContentValues values = new ContentValues();
        values.put(COL_LOGIN_NAME, user.loginName);
        // The password must not be null, because encodeString reads its bytes directly.
        values.put(COL_PASSWORD, EncryptUtils.encodeString(user.password, XHSDKConfig.getXhGameKey()));
        values.put(COL_TOKEN, user.token);
        // This timestamp orders getAllSDKUsers, so saving an account again moves it to the top of
        // the list.
        values.put(COL_UPDATED, System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeSdkUserByLoginName(String loginName) {
        getWritableDatabase().delete(TABLE, COL_LOGIN_NAME + " = ?", new String[]{loginName});
    }
}
