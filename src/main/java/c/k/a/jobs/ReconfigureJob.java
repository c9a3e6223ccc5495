/*
 * Schedules and runs a Vungle SDK reconfiguration. createJob stores the app ID under a fixed tag,
 * and runJob calls Vungle.reConfigure only when that extra is present.
 */
package c.k.a.jobs;

import android.os.Bundle;

import com.vungle.warren.Vungle;

public class ReconfigureJob implements Job {
    public static final String TAG = "c.k.a.b1.h";
    private static final String APPID_EXTRA = "appID";

    public ConfigCallback config;

    public ReconfigureJob(ConfigCallback config) {
        this.config = config;
    }

    public static JobInfo createJob(String appID) {
        Bundle extras = new Bundle();
        extras.putString(APPID_EXTRA, appID);

        JobInfo job = new JobInfo(TAG);
        job.extras = extras;
        job.updateCurrent = true;
        job.retryCount = 4;
        return job;
    }

    @Override
    public int runJob(Bundle bundle, JobScheduler scheduler) {
        // The app ID is only checked for presence, and its value is never passed to reConfigure. A
        // missing extra returns 1.
        if(bundle.getString(APPID_EXTRA, null)==null){
            return 1;
        }
        Vungle.reConfigure();
        return 0;
    }

    public interface ConfigCallback{
    }
}
