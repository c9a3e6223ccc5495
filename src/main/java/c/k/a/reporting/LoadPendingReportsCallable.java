/*
 * Picks reports in status 1 or 3 with a direct query on the repository's database, then maps the
 * cursor through Repository.read before updating each one.
 */
package c.k.a.reporting;

import android.database.Cursor;

import java.util.List;
import java.util.concurrent.Callable;

import c.k.a.model.Report;

/**
 * Loads reports with status 1 or 3, sets them to status 2 and saves them; returns null if a save fails.
 */
public class LoadPendingReportsCallable implements Callable<List<Report>> {
    public final Repository database;

    public LoadPendingReportsCallable(Repository database) {
        this.database = database;
    }

    @Override
    public List<Report> call() throws Exception {
        // Both values bind to the two ? placeholders in order, so the filter becomes status 1 OR
        // status 3.
        String[] args = {
                String.valueOf(1),
                String.valueOf(3)
        };
        Cursor cursor = database.dbHelper.getDatabase().query("report", null,
                "status = ?  OR status = ? ", args, null, null, null, null);
        List<Report> reports = database.read(Report.class, cursor);
        // Saves run one at a time, so when a later save fails, the earlier reports already hold
        // status 2 in storage even though null is returned.
        for (Report report : reports) {
            report.status = 2;
            try {
                Repository.save(database, report);
            } catch (DatabaseHelper.DBException e) {
                return null;
            }
        }

        return reports;
    }
}
