/*
 * Wraps a single Repository.save in a Callable for an executor. call returns null once the save
 * completes, and any exception the save throws propagates.
 */
package c.k.a.reporting;

import java.util.concurrent.Callable;

/**
 * Callable to save a report object.
 */
public class SaveReportCallable implements Callable<Void> {
    public final Repository database;
    public final Object report;

    public SaveReportCallable(Repository database, Object report) {
        this.database = database;
        this.report = report;
    }

    @Override
    public Void call() throws Exception {
        Repository.save(database, report);
        return null;
    }
}
