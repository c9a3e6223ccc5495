/*
 * Job that hands every stored report, whatever its status, to the ReportSender and returns 0 only
 * when the sender accepts them and marking them sent returns non-null.
 */
package c.k.a.jobs;

import android.os.Bundle;

import c.k.a.JobManager;
import c.k.a.model.Report;
import c.k.a.reporting.MarkAllSentCallable;
import c.k.a.reporting.ReportSender;
import c.k.a.reporting.Repository;

public class SendReportsJob implements Job {
    public static final String TAG = "c.k.a.b1.f";

    public final ReportSender reportSender;
    public final Repository repository;
    public final JobManager jobManager;

    public SendReportsJob(ReportSender reportSender, Repository repository, JobManager jobManager) {
        this.reportSender = reportSender;
        this.repository = repository;
        this.jobManager = jobManager;
    }

    @Override
    public int runJob(Bundle bundle, JobScheduler scheduler) {
        // The stored reports are marked sent only once the sender takes them; else 2 retries.
        try {
            if (!reportSender.send(Repository.loadAll(repository, Report.class))
                    || new MarkAllSentCallable(repository).call() == null) {
                return 2;
            }
        } catch (Exception e) {
            // Failures loading or marking reports end up here as 2 too.
            return 2;
        }
        return 0;
    }
}
