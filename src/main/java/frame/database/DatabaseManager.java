/*
 * Static access to one shared SQLite database, opened through the app's DatabaseHelper at version
 * 1, plus a helper that closes cursors.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.chat.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DatabaseManager
{

    private static SQLiteDatabase database = null;

    public DatabaseManager()
    {
    }

    public static SQLiteOpenHelper getHelper()
    {
        // Creates a new helper on each call; the open database is held in the static field
        // instead.
        return new DatabaseHelper(MyApplication.getInstance(), dbName, null, 1);
    }

    public static SQLiteDatabase getDatabase()
    {
        // Reopens only when no database is held or the held one was closed.
        if(!(database != null && database.isOpen()))
            try
            {
                database = getHelper().getWritableDatabase();
            }
            catch(SQLiteException e)
            {
                // If opening for writing fails, a read-only handle is tried with a fresh helper.
                database = getHelper().getReadableDatabase();
            }
        return database;
    }

    public static void closeCursor(Cursor c)
    {
        // Accepts null and already closed cursors.
        if(c != null && !c.isClosed())
            c.close();
    }

    private static final String dbName = StringDecoder.decode("");

}
