/*
 * Tests for the jobs VungleJobCreator makes from a tag: the creator gets the real Repository on an
 * inline executor, a report sender and UrlSender that log into sent, a JobManager and a placement
 * source knowing only home. Each test runs a job from a JobInfo and checks its return code, the
 * stored report statuses or what was sent.
 */
package c.k.a.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import c.k.a.JobManager;
import c.k.a.analytics.UrlSender;
import c.k.a.model.Report;
import c.k.a.reporting.DatabaseHelper;
import c.k.a.reporting.Repository;

import com.google.gson.JsonObject;
import com.vungle.warren.VungleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Runnable::run makes persist save on the calling thread.
     */
    private final Repository repository = new Repository(new DatabaseHelper(RuntimeEnvironment.getApplication()), Runnable::run);
    private final VungleApiClient apiClient = new VungleApiClient();
    private final JobManager jobManager = new JobManager();
    private final List<Object> sent = new ArrayList<>();
    private boolean reportsTaken = true;
    private String[] urlsLeft = {"http://localhost/2"};
    /**
     * Any job that schedules another fails the test.
     */
    private final JobScheduler scheduler = job -> fail("no job schedules another");

    private final VungleJobCreator creator = new VungleJobCreator(repository,
            reports -> sent.addAll(reports) && reportsTaken, apiClient,
            new UrlSender() {
                @Override
                public void send(JsonObject report) {
                    sent.add(report);
                }

                @Override
                public String[] filter(String[] urls) {
                    sent.addAll(Arrays.asList(urls));
                    // urlsLeft decides what remains to send; tests change it between runs.
                    return urlsLeft;
                }
            },
            new ReconfigureJob.ConfigCallback() {
            }, jobManager, () -> Collections.singleton("home"));

    private int run(JobInfo info) throws InvalidJobException {
        // Passes the info's own extras, so what a job writes into the bundle stays visible in
        // info.extras.
        return creator.create(info.tag).runJob(info.extras, scheduler);
    }

    private void store(int... statuses) throws DatabaseHelper.DBException {
        for (int i = 0; i < statuses.length; i++) {
            // Ids follow argument order: store(1, 2, 3) saves r0 at 1, r1 at 2 and r2 at 3.
            Repository.save(repository, new Report("r" + i, statuses[i]));
        }
    }

    private int[] statuses() {
        return Repository.loadAll(repository, Report.class).stream().mapToInt(report -> report.status).toArray();
    }

    @Test
    public void createGivesTheJobForEachTag() throws Exception {
        assertTrue(creator.create(ReconfigureJob.TAG) instanceof ReconfigureJob);
        assertTrue(creator.create(PlacementJob.createJob("home").tag) instanceof PlacementJob);
        assertTrue(creator.create(ApiRequestJob.TAG) instanceof ApiRequestJob);
        assertTrue(creator.create(SendReportsJob.TAG) instanceof SendReportsJob);
        assertTrue(creator.create(ReportUrlJob.TAG) instanceof ReportUrlJob);
        // An unmatched tag without a dot still gives ReportUrlJob; x.y fails as unknown, and empty
        // and null share one message.
        assertTrue(creator.create("anything") instanceof ReportUrlJob);
        for (String[] tag : new String[][]{{"", "Job tag is null"}, {null, "Job tag is null"}, {"x.y", "Unknown Job Type x.y"}}) {
            try {
                creator.create(tag[0]);
                fail(tag[0]);
            } catch (InvalidJobException e) {
                assertEquals(tag[1], e.getMessage());
            }
        }
    }

    @Test
    public void reconfigureNeedsTheAppId() throws Exception {
        assertEquals(0, run(ReconfigureJob.createJob("app")));
        // Without the app id in its extras the reconfigure job returns 1.
        assertEquals(1, creator.create(ReconfigureJob.TAG).runJob(new Bundle(), scheduler));
    }

    @Test
    public void placementRunsItsPendingOperationAtOnce() throws Exception {
        // Pending operation for home with a one-minute delay, which the placement job must not
        // wait for.
        jobManager.pendingOperations.put("home", new JobManager.PendingOperation(() -> sent.add("home"), 60000L));
        // A placement the source does not know, and the bare tag, both return 1 and leave the home
        // operation in place.
        assertEquals(1, run(PlacementJob.createJob("other")));
        assertEquals(1, creator.create(PlacementJob.TAG).runJob(new Bundle(), scheduler));
        assertEquals(1, jobManager.pendingOperations.size());

        assertEquals(0, run(PlacementJob.createJob("home")));
        assertTrue(jobManager.pendingOperations.isEmpty());
        // idle() runs only tasks already due, so the operation must have been queued without its
        // one-minute delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("home"), sent);
    }

    @Test
    public void reportUrlSendsTheBodyOrTheUrlsLeft() throws Exception {
        // A JSON body reaches send parsed as a JsonObject.
        assertEquals(0, run(ReportUrlJob.createJob(0, "{\"event\":\"play\"}", null)));
        assertEquals("play", ((JsonObject) sent.get(0)).get("event").getAsString());

        JobInfo urls = ReportUrlJob.createJob(1, null, new String[]{"http://localhost/1", "http://localhost/2"});
        // filter takes both urls and leaves one, so the job returns 2 and writes the rest back
        // under extra_urls.
        assertEquals(2, run(urls));
        assertArrayEquals(urlsLeft, urls.extras.getStringArray("extra_urls"));
        urlsLeft = new String[0];
        // Once filter leaves nothing, the same info runs to 0.
        assertEquals(0, run(urls));

        sent.clear();
        // With neither body nor urls nothing is sent and the run still returns 0.
        assertEquals(0, run(ReportUrlJob.createJob(1, null, null)));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void apiRequestHandsOverThePendingReports() throws Exception {
        store(1, 2, 3);
        assertEquals(0, run(new JobInfo(ApiRequestJob.TAG)));
        // Only r0 and r2, at statuses 1 and 3, reach the client; none is refused, so all three end
        // at 2.
        assertEquals(Arrays.asList("r0", "r2"), Arrays.asList(apiClient.reports.get(0).id, apiClient.reports.get(1).id));
        assertEquals(2, apiClient.reports.size());
        assertArrayEquals(new int[]{2, 2, 2}, statuses());
    }

    @Test
    public void sendReportsMarksThemSentOnlyWhenTaken() throws Exception {
        store(1, 3, 2);
        reportsTaken = false;
        // A refused send returns 2 and leaves every status as stored.
        assertEquals(2, run(new JobInfo(SendReportsJob.TAG)));
        assertArrayEquals(new int[]{1, 3, 2}, statuses());
        reportsTaken = true;
        assertEquals(0, run(new JobInfo(SendReportsJob.TAG)));
        assertArrayEquals(new int[]{2, 2, 2}, statuses());
        // Both runs hand all three reports over whatever their status, so sent holds six.
        assertEquals(6, sent.size());
    }
}
