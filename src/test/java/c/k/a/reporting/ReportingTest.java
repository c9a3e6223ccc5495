/*
 * Saves reports by id and checks how they are claimed, marked and stored, and how a consent choice
 * is written into an Event record under one fixed id. Every test works on one shared Repository
 * built over the Robolectric application's DatabaseHelper and given Runnable::run, which runs each
 * task on the calling thread. Because of this, each assertion sees the writes made just before it.
 */
package c.k.a.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import c.k.a.model.Event;
import c.k.a.model.Report;

import com.google.gson.JsonObject;
import com.vungle.warren.Vungle;
import com.vungle.warren.Vungle$c;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private static final String CONSENT = "consentIsImportantToVungle";
    private final Repository repository = new Repository(new DatabaseHelper(RuntimeEnvironment.getApplication()), Runnable::run);

    /**
     * Ids restart at "r0" on every call, so a later call overwrites earlier records: store(1, 3)
     * then store(2) replaces r0's status 1 with 2 and leaves r1 at 3.
     */
    private void store(int... statuses) throws Exception {
        for (int i = 0; i < statuses.length; i++) {
            new SaveReportCallable(repository, new Report("r" + i, statuses[i])).call();
        }
    }

    private int status(String id) {
        return Repository.load(repository, id, Report.class).status;
    }

    @Test
    public void saveInsertsOrReplacesById() throws Exception {
        store(1, 3);
        store(2);
        assertEquals(2, status("r0"));
        assertEquals(3, status("r1"));
        // The overwrite leaves two rows, not three, and an id never saved loads as null.
        assertEquals(2, Repository.loadAll(repository, Report.class).size());
        assertNull(Repository.load(repository, "r9", Report.class));
    }

    @Test
    public void loadPendingClaimsStatusesOneAndThree() throws Exception {
        // Stores r0..r3 with statuses 1 to 4. Only r0 (1) and r2 (3) come back, in id order, and
        // both are set to 2. r1 already had 2, and r3 keeps 4.
        store(1, 2, 3, 4);
        List<Report> pending = new LoadPendingReportsCallable(repository).call();
        assertEquals(2, pending.size());
        assertEquals("r0", pending.get(0).id);
        assertEquals("r2", pending.get(1).id);
        assertEquals(2, status("r0"));
        assertEquals(2, status("r2"));
        assertEquals(4, status("r3"));
    }

    @Test
    public void markAllSent() throws Exception {
        store(1, 3, 4);
        // Every stored report is returned, whatever its status (1, 3 and 4 here), and each one
        // ends at 2.
        assertEquals(3, new MarkAllSentCallable(repository).call().size());
        for (Report report : Repository.loadAll(repository, Report.class)) {
            assertEquals(2, report.status);
        }
    }

    /**
     * Runs the consent task in place, then reloads the record. The stored timestamp is in seconds
     * and must fall between the clock read before the run and the clock read after it.
     */
    private JsonObject saveConsent(Vungle.Consent consent, String messageVersion) {
        long before = System.currentTimeMillis() / 1000L;
        new ConsentSaveTask(repository, CONSENT, Event.class, new Vungle$c(consent, messageVersion, repository)).run();
        JsonObject values = Repository.load(repository, CONSENT, Event.class).values;
        long timestamp = values.get("timestamp").getAsLong();
        assertTrue(before <= timestamp && timestamp <= System.currentTimeMillis() / 1000L);
        assertEquals("publisher", values.get("consent_source").getAsString());
        return values;
    }

    @Test
    public void consentIsStoredInANewRecordOrTheStoredOne() throws Exception {
        JsonObject values = saveConsent(Vungle.Consent.OPTED_IN, null);
        assertEquals("opted_in", values.get("consent_status").getAsString());
        // A null message version is stored as an empty string.
        assertEquals("", values.get("consent_message_version").getAsString());

        // The second save reuses the stored record. The extra "kept" field survives while status
        // and version are overwritten.
        Event stored = Repository.load(repository, CONSENT, Event.class);
        stored.put("kept", "yes");
        Repository.save(repository, stored);
        values = saveConsent(Vungle.Consent.OPTED_OUT, "v2");
        assertEquals("opted_out", values.get("consent_status").getAsString());
        assertEquals("v2", values.get("consent_message_version").getAsString());
        assertEquals("yes", values.get("kept").getAsString());
    }
}
