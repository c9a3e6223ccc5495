/*
 * Creates reports.db at schema version 1 with both tables on first open; getDatabase hands
 * Repository the writable handle it uses for all reads and writes.
 */
package c.k.a.reporting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reports (id, status) and the events (id, data: their values as JSON text).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "reports.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key in both tables, so a replace with an existing id overwrites that
        // row rather than adding one.
        db.execSQL("CREATE TABLE report (id TEXT PRIMARY KEY, status INTEGER)");
        db.execSQL("CREATE TABLE event (id TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public static class DBException extends Exception {
        public DBException(String message) {
            super(message);
        }
    }
}
