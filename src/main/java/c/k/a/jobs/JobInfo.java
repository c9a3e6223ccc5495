/*
 * Holds a job's tag, extras and scheduling settings. copy uses Object.clone, so it is shallow and
 * the copy shares the same extras Bundle. If cloning fails, copy logs the stack trace and returns
 * null.
 */
package c.k.a.jobs;

import android.os.Bundle;
import android.util.Log;

public class JobInfo implements Cloneable {
    public final String tag;
    public Bundle extras = new Bundle();
    public long flexMs;
    public long intervalMs;
    public long lastRunMillis;
    public boolean updateCurrent;
    public int networkType = 1;
    public int retryCount = 2;
    public int priority = 0;

    public JobInfo(String tag) {
        this.tag = tag;
    }

    public JobInfo copy() {
        try {
            return ((JobInfo) super.clone());
        } catch (CloneNotSupportedException e) {
            Log.e("JobInfo", Log.getStackTraceString(e));
            return null;
        }
    }
}
