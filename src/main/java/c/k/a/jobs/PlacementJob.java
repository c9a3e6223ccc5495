/*
 * Runs a placement's pending operation right away. createJob builds a JobInfo tagged per
 * placement, and runJob looks up the operation the JobManager holds under that placement id and
 * executes it.
 */
package c.k.a.jobs;

import android.os.Bundle;

import c.k.a.JobManager;
import c.k.a.PlacementSource;

import java.util.Collection;

public class PlacementJob implements Job {

    public static final String TAG = "c.k.a.b1.c";
    private static final String PLACEMENT_EXTRA = "placement";

    public final JobManager manager;
    public final PlacementSource placements;

    public PlacementJob(JobManager mgr, PlacementSource placements) {
        this.manager = mgr;
        this.placements = placements;
    }

    public static JobInfo createJob(String placementId) {
        Bundle bundle = new Bundle();
        bundle.putString(PLACEMENT_EXTRA, placementId);

        // Appending the id gives each placement a distinct tag that still starts with TAG, which
        // is the prefix VungleJobCreator matches on.
        JobInfo jobInfo = new JobInfo(TAG + " " + placementId);
        jobInfo.updateCurrent = true;
        jobInfo.extras = bundle;
        jobInfo.retryCount = 4;
        return jobInfo;
    }

    @Override
    public int runJob(Bundle bundle, JobScheduler scheduler) {
        String pId = bundle.getString(PLACEMENT_EXTRA, null);
        Collection<String> placementIds = placements.getPlacementIds();
        // Returns 1 without touching the manager when the extra is missing or the id is not among
        // those the PlacementSource lists.
        if (pId == null || !placementIds.contains(pId)) {
            return 1;
        }

        // Under the manager's lock, the operation is removed before it runs, so a second run for
        // the same id finds nothing and returns 0.
        synchronized (manager) {
            JobManager.PendingOperation operation = manager.pendingOperations.remove(pId);
            if (operation != null) {
                manager.execute(operation.delayed(0L));
            }
        }
        return 0;
    }
}
