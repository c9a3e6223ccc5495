/*
 * Job that hands the pending reports to the VungleApiClient one by one, returning 0 when all are
 * accepted and 2 when loading yields null, anything throws, or a report is refused.
 */
package c.k.a.jobs;

import android.os.Bundle;

import c.k.a.model.Report;
import c.k.a.reporting.LoadPendingReportsCallable;
import c.k.a.reporting.Repository;

import com.vungle.warren.VungleApiClient;

import java.util.List;

public class ApiRequestJob implements Job {
    public static final String TAG = "c.k.a.b1.b";

    public final Repository repository;
    public final VungleApiClient apiClient;

    public ApiRequestJob(Repository repository, VungleApiClient apiClient) {
        this.repository = repository;
        this.apiClient = apiClient;
    }

    @Override
    public int runJob(Bundle bundle, JobScheduler scheduler) {
        // Starts at 0 and turns 2 on the first refusal, but the loop goes on so every report gets
        // its try.
        int result = 0;
        try {
            // The pending reports are claimed (status 2) before they are handed over.
            List<Report> reports = new LoadPendingReportsCallable(repository).call();
            if (reports == null) {
                return 2;
            }
            // A report the client refuses goes back to status 3, to be tried again.
            for (Report report : reports) {
                if (!apiClient.sendReport(report)) {
                    report.status = 3;
                    Repository.save(repository, report);
                    result = 2;
                }
            }
        } catch (Exception e) {
            // An exception, including one from saving a refused report, stops the loop and ends
            // the run with 2.
            return 2;
        }
        return result;
    }
}
