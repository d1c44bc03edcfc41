/*
 * Static data access for user records (id, name, portrait URI) held in one table.
 * insertOrUpdateUser checks hasUser and either delegates to updateUser or inserts a new row, so
 * every write passes the same existence test; queryUser rebuilds a UserInfo from the stored row.
 * Each query closes its cursor before returning, and the database comes from the inherited
 * getDatabase.
 */
package cn.pelderix.meetoftuhao.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.database.DatabaseManager;
import frame.util.Logger;

import io.rong.imlib.model.UserInfo;

public class UserInfoDao extends DatabaseManager {

    public static final String TABLE_NAME               = StringDecoder.decode("");// 表名
    public static final String USER_ID                  = StringDecoder.decode("");// 用户id
    public static final String NAME                     = StringDecoder.decode("");// 用户name
    public static final String PORTRAIT_URI             = StringDecoder.decode("");// 用户头像
    public static final String ROW_ID                   = StringDecoder.decode("");

    public UserInfoDao() {

    }

    /**
     * 插入/更新 用户信息,如果该用户信息已经存在于数据库里面,则更新.
     *
     * @param UserInfo
     *            用户信息实体
     */
    public static long insertOrUpdateUser(UserInfo UserInfo) {
        // On the insert path the result is the new row id, or -1 if the insert fails; on the
        // update path it is whatever updateUser returns.
        long id = -1;

        if (hasUser(UserInfo)) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            id = updateUser(UserInfo);
        } else {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            ContentValues cv = new ContentValues();
            cv.put(USER_ID, UserInfo.getUserId());
            cv.put(NAME, UserInfo.getName());
            // Uri.decode turns percent-escapes back into plain characters before storing;
            // queryUser later parses the stored text with Uri.parse.
            cv.put(PORTRAIT_URI, Uri.decode(UserInfo.getPortraitUri().toString()));
            id = getDatabase().insert(TABLE_NAME, null, cv);
        }

        return id;
    }

    /**
     * 更新用户信息
     *
     * @param UserInfo
     *            用户信息实体
     */
    public static long updateUser(UserInfo UserInfo) {
        long id = -1;
        if (hasUser(UserInfo)) {
            ContentValues cv = new ContentValues();
            cv.put(USER_ID, UserInfo.getUserId());
            cv.put(NAME, UserInfo.getName());
            cv.put(PORTRAIT_URI, Uri.decode(UserInfo.getPortraitUri().toString()));

            // The result here is the number of rows changed, not a row id, and stays -1 when the
            // user is not present.
            id = getDatabase().update(TABLE_NAME, cv, USER_ID + " = ?",
                    new String[] { UserInfo.getUserId() });
        } else {
            id = -1;
        }
        return id;
    }

    /**
     * 根据用户ID 查询用户信息
     */
    public static UserInfo queryUser(String userId) {
        Cursor cursor = null;
        UserInfo UserInfo = null;
        cursor = getDatabase().query(TABLE_NAME, new String[] { USER_ID, NAME, PORTRAIT_URI }, StringDecoder.decode(""),
                new String[] { userId }, null, null, null);
        // An empty result leaves the return value null; the id in the result is the caller's
        // userId, not read from the row.
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            cursor.moveToFirst();
            String id = userId;
            String name = cursor.getString(cursor.getColumnIndex(NAME));
            String portraitUri = cursor.getString(cursor.getColumnIndex(PORTRAIT_URI));
            UserInfo = new UserInfo(id, name, Uri.parse(portraitUri));
            closeCursor(cursor);
        } else {
            closeCursor(cursor);
        }
        return UserInfo;
    }

    /**
     * 判断该用户信息是否已经在数据库里面
     *
     * @param UserInfo
     *            用户信息实体类
     */
    public static boolean hasUser(UserInfo UserInfo) {
        Cursor cursor = null;
        boolean result;
        cursor = getDatabase().query(TABLE_NAME, new String[] { StringDecoder.decode("") }, StringDecoder.decode(""),
                new String[] { UserInfo.getUserId() }, null, null, null);
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            if (cursor.moveToPosition(0)) {
                // The user counts as present only when the first row's first column is greater
                // than zero; no rows, or a value of zero or below, gives false.
                if (cursor.getInt(0) > 0)
                    result = true;
                else
                    result = false;
            } else
                result = false;
            closeCursor(cursor);
        } else {
            result = false;
            closeCursor(cursor);
        }

        return result;
    }
}
