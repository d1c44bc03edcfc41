/*
 * SQLite open helper that builds the schema with one statement in onCreate; on a version change
 * onUpgrade runs its own statement and then onCreate again, so the schema is rebuilt.
 */
package cn.pelderix.meetoftuhao.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(StringDecoder.decode(""));
        onCreate(db);
    }

}
