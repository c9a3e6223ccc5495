/*
 * Maps a job tag to a new Job, or throws InvalidJobException.
 */
package c.k.a.jobs;

public interface JobCreator {
    Job create(String tag) throws InvalidJobException;
}
