package c.k.a.reporting;

import java.util.List;
import java.util.concurrent.Callable;

import c.k.a.model.Report;

/**
 * Sets every stored report to status 2 and saves it; returns null if a save fails.
 */
public class MarkAllSentCallable implements Callable<List<Report>> {
    public final Repository database;

    public MarkAllSentCallable(Repository database) {
        this.database = database;
    }

    @Override
    public List<Report> call() throws Exception {
        List<Report> reports = Repository.loadAll(database, Report.class);
        for (Report report : reports) {
            report.status = 2;

            // Stops at the first failed save: reports saved earlier keep status 2, and the rest
            // keep their stored status.
            try {
                Repository.save(database, report);
            } catch (DatabaseHelper.DBException e) {
                return null;
            }
        }

        return reports;
    }
}
