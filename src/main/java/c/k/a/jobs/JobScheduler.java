/*
 * Single-method sink for JobInfo objects that should be scheduled.
 */
package c.k.a.jobs;

public interface JobScheduler {
    void schedule(JobInfo job);
}
