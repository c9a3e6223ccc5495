package c.k.a.jobs;

import android.os.Bundle;

/**
 * A unit of work that is created from its tag and run with its extras.
 */
public interface Job {
    /**
     * Entry method when executing a Job
     *
     * @param params The extras the Job was created with
     * @param scheduler Used to schedule more jobs
     * @return a result code
     */
    int runJob(Bundle params, JobScheduler scheduler);
}
