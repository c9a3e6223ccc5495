/*
 * Maps Report and Event objects to rows of the report and event tables through the helper's
 * writable database: read turns a cursor into objects, load and loadAll query by id or the whole
 * table, save writes one row, and persist runs save on the executor. The table is chosen by type
 * alone, so every class other than Report is treated as Event.
 */
package c.k.a.reporting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import c.k.a.model.Event;
import c.k.a.model.Report;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stores reports and events by id in the DatabaseHelper's tables.
 */
public class Repository {
    public final DatabaseHelper dbHelper;
    public final Executor executor;

    public Repository(DatabaseHelper dbHelper, Executor executor) {
        this.dbHelper = dbHelper;
        this.executor = executor;
    }

    private static String table(Class<?> type) {
        return type == Report.class ? "report" : "event";
    }

    /**
     * Reads every row of the cursor as an object of the type, then closes it.
     */
    public <T> List<T> read(Class<T> type, Cursor cursor) {
        List<T> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                // Any type other than Report gets an Event built, so type.cast throws
                // ClassCastException for a type that is neither.
                items.add(type.cast(type == Report.class
                        ? new Report(id, cursor.getInt(cursor.getColumnIndexOrThrow("status")))
                        : new Event(id, JsonParser.parseString(
                                cursor.getString(cursor.getColumnIndexOrThrow("data"))).getAsJsonObject())));
            }
        } finally {
            // Closing in finally releases the cursor even when a column is missing or parsing
            // throws.
            cursor.close();
        }
        return items;
    }

    /**
     * The object stored under the id, or null.
     */
    public static <T> T load(Repository repository, String id, Class<T> type) {
        List<T> items = repository.read(type, repository.dbHelper.getDatabase().query(table(type), null,
                "id = ?", new String[]{id}, null, null, null));
        // At most one row can match the primary key; no match gives null.
        return items.isEmpty() ? null : items.get(0);
    }

    public static <T> List<T> loadAll(Repository repository, Class<T> type) {
        return repository.read(type, repository.dbHelper.getDatabase().query(table(type), null,
                null, null, null, null, null));
    }

    /**
     * Inserts the item, or replaces the one stored under its id.
     */
    public static void save(Repository repository, Object item) throws DatabaseHelper.DBException {
        ContentValues values = new ContentValues();
        // Anything that is not a Report is cast to Event, which throws for other types before any
        // write.
        if (item instanceof Report) {
            values.put("id", ((Report) item).id);
            values.put("status", ((Report) item).status);
        } else {
            values.put("id", ((Event) item).id);
            values.put("data", ((Event) item).values.toString());
        }
        try {
            // replaceOrThrow replaces a row with the same id, so saving Report r0 with status 1
            // and then 3 leaves one row at 3.
            repository.dbHelper.getDatabase().replaceOrThrow(table(item.getClass()), null, values);
        } catch (SQLException e) {
            throw new DatabaseHelper.DBException(e.getMessage());
        }
    }

    /**
     * Saves the item on the executor, then runs the callback, when there is one.
     */
    public void persist(final Object item, final Runnable callback) {
        executor.execute(() -> {
            try {
                save(this, item);
                if (callback != null) {
                    callback.run();
                }
            } catch (DatabaseHelper.DBException e) {
                // A failed save is only logged, and the callback does not run.
                Log.e("Repository", "Could not persist " + item, e);
            }
        });
    }

    /**
     * Holds a consent choice that ConsentSaveTask stores.
     */
    public interface ConsentListener {
    }
}
