/*
 * Turns a job tag into a new Job instance wired with the dependencies this creator holds. One
 * creator serves every job type tested in create. Each call builds a fresh object, and nothing is
 * cached.
 */
package c.k.a.jobs;

import android.text.TextUtils;

import c.k.a.PlacementSource;
import c.k.a.JobManager;
import c.k.a.analytics.UrlSender;
import c.k.a.reporting.Repository;
import c.k.a.reporting.ReportSender;

import com.vungle.warren.VungleApiClient;

public class VungleJobCreator implements JobCreator {

    public final ReconfigureJob.ConfigCallback configCallback;
    public final Repository database;
    public final VungleApiClient apiClient;
    public final ReportSender reportSender;
    public final UrlSender sender;
    public final JobManager jobManager;
    public final PlacementSource placements;

    public VungleJobCreator(Repository database, ReportSender reportSender,
            VungleApiClient apiClient, UrlSender sender,
            ReconfigureJob.ConfigCallback configCallback, JobManager jobManager,
            PlacementSource placements) {
        this.database = database;
        this.reportSender = reportSender;
        this.configCallback = configCallback;
        this.apiClient = apiClient;
        this.sender = sender;
        this.jobManager = jobManager;
        this.placements = placements;
    }

    @Override
    public Job create(String tag) throws InvalidJobException {
        // TextUtils.isEmpty is true for both null and "", so either is rejected before any
        // startsWith call could dereference a null tag.
        if (TextUtils.isEmpty(tag)) {
            throw new InvalidJobException("Job tag is null");
        }

        // Prefixes are tested in this order, and the first match wins. PlacementJob tags carry the
        // placement id after the prefix, so "c.k.a.b1.c p1" matches at the PlacementJob test.
        if (tag.startsWith(ReconfigureJob.TAG)) {
            return new ReconfigureJob(configCallback);
        }

        if (tag.startsWith(PlacementJob.TAG)) {
            return new PlacementJob(jobManager, placements);
        }

        if (tag.startsWith(ApiRequestJob.TAG)) {
            return new ApiRequestJob(database, apiClient);
        }

        if (tag.startsWith(SendReportsJob.TAG)) {
            return new SendReportsJob(reportSender, database, jobManager);
        }

        // ReportUrlJob's prefix is the single letter "a", so it is tested last. Any tag starting
        // with "a" that no earlier test caught becomes a ReportUrlJob.
        if (tag.startsWith(ReportUrlJob.TAG)) {
            return new ReportUrlJob(sender);
        }

        throw new InvalidJobException("Unknown Job Type " + tag);
    }


}
