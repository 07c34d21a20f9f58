/*
 * Keeps chat user profiles (id, name, portrait) in an in-memory map backed by a per-account SQLite
 * file, so lookups survive restarts. openDB must run once a user id is known. Until then,
 * getUserInfo reads only the map and putUserInfoCache writes only the map. closeDB drops both the
 * database handle and the map, so the next account starts empty. Every public method locks the one
 * shared instance, which guards the map and mDB together.
 */
package com.ixvorix.lawyer.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天用户信息管理：内存缓存 + 按登录用户区分的本地数据库
 * 融云连接成功后 openDB，退出登录时 closeDB
 */
public class RongUserInfoManager {

    private static final String TABLE_USER_INFO = "user_info";

    private static RongUserInfoManager instance;

    /**
     * Filled both by putUserInfoCache and by database hits in getUserInfo, and emptied only by
     * closeDB.
     */
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private SQLiteDatabase mDB;

    public static synchronized RongUserInfoManager getInstance() {
        if (instance == null) {
            instance = new RongUserInfoManager();
        }
        return instance;
    }

    /**
     * 打开当前登录用户的用户信息库
     */
    public synchronized void openDB() {
        // The id from the connected IM client wins, and the app's global user id is only a
        // fallback before the client has connected. The id becomes part of the file name: user 42
        // gets rong_user_info_42.db, so different accounts never share rows.
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            userId = UserInfoSingleton.getInstance().getGlobalUserId();
        }
        if (isOpenDB() || userId == null || App.getInstance() == null) {
            return;
        }
        mDB = new SQLiteOpenHelper(App.getInstance(), "rong_user_info_" + userId + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_USER_INFO + " (id TEXT PRIMARY KEY, name TEXT, portrait TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public synchronized boolean isOpenDB() {
        return mDB != null && mDB.isOpen();
    }

    public synchronized void closeDB() {
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }
        mUserInfoCache.clear();
    }

    /**
     * 先查缓存，再查数据库，都没有返回null
     */
    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo userInfo = mUserInfoCache.get(userId);
        // A cache miss falls through to the database, and a row found there is copied into the map
        // so later calls skip the query.
        if (userInfo == null && isOpenDB()) {
            Cursor cursor = mDB.query(TABLE_USER_INFO, new String[]{"name", "portrait"}, "id = ?", new String[]{userId}, null, null, null);
            if (cursor.moveToFirst()) {
                String portrait = cursor.getString(1);
                userInfo = new UserInfo(userId, cursor.getString(0), portrait != null ? Uri.parse(portrait) : null);
                mUserInfoCache.put(userId, userInfo);
            }
            cursor.close();
        }
        return userInfo;
    }

    public synchronized void putUserInfoCache(String userId, UserInfo userInfo) {
        if (userId == null || userInfo == null) {
            return;
        }
        mUserInfoCache.put(userId, userInfo);
        if (isOpenDB()) {
            ContentValues values = new ContentValues();
            values.put("id", userId);
            values.put("name", userInfo.getName());
            values.put("portrait", userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null);
            // CONFLICT_REPLACE on the id primary key turns a second put for the same id into an
            // overwrite: putting id 42 as A and then as B leaves one row holding B.
            mDB.insertWithOnConflict(TABLE_USER_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
