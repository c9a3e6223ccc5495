/*
 * Delivers analytics through UrlSender in one of two modes, chosen by the action extra. Action 0
 * parses a JSON body and sends it, and action 1 filters a URL list. createJob packs the three
 * extras into a job with a fixed tag.
 */
package c.k.a.jobs;

import android.os.Bundle;

import c.k.a.analytics.UrlSender;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ReportUrlJob implements Job {

    public static final String TAG = "a";

    private static final String EXTRA_BODY = "extra_body";
    private static final String ACTION = "action_extra";
    private static final String EXTRA_URLS = "extra_urls";

    public final UrlSender urlSender;

    public ReportUrlJob(UrlSender urlSender) {
        this.urlSender = urlSender;
    }

    public static JobInfo createJob(int action, String payload, String[] urls) {
        Bundle extras = new Bundle();
        extras.putInt(ACTION, action);
        extras.putString(EXTRA_BODY, payload);
        extras.putStringArray(EXTRA_URLS, urls);

        JobInfo job = new JobInfo(TAG);
        // Every report job shares the bare tag "a", and updateCurrent is false here, unlike the
        // other jobs in this package.
        job.updateCurrent = false;
        job.extras = extras;
        job.intervalMs = 2000L;
        job.networkType = 1;
        job.priority = 1;
        job.retryCount = 5;

        return job;
    }

    @Override
    public int runJob(Bundle extras, JobScheduler scheduler) {
        // The -1 default means a missing action matches neither branch, so the job returns 0.
        int action = extras.getInt(ACTION, -1);
        if (action == 0) {
            String payload = extras.getString(EXTRA_BODY);
            // The payload is parsed into a JSON object with Gson's defaults and passed to urlSender.
            JsonObject report = new Gson().fromJson(payload, JsonElement.class).getAsJsonObject();
            urlSender.send(report);
        } else if (action == 1) {
            String[] urls = extras.getStringArray(EXTRA_URLS);
            if (urls != null) {
                // If filter leaves some URLs, they are written back into the passed bundle and 2
                // is returned, so a caller holding that bundle sees only those URLs. An empty
                // result, or a null array, ends with 0.
                urls = urlSender.filter(urls);
                if (urls.length == 0) {
                    return 0;
                }
                extras.putStringArray(EXTRA_URLS, urls);
                return 2;
            }
        }

        return 0;
    }
}
