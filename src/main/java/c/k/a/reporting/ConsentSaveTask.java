/*
 * Saves a publisher consent choice in two stages. run reads any stored record for the key on the
 * current thread, then queues the update on the store's executor. The listener passed in supplies
 * the choice, the message version and the object whose persist call writes the record.
 */
package c.k.a.reporting;

import com.vungle.warren.Vungle;
import com.vungle.warren.Vungle$c;

import c.k.a.model.Event;

public class ConsentSaveTask implements Runnable {

    public final String key;
    public final Class type;
    public final Repository.ConsentListener callback;
    public final Repository store;

    public ConsentSaveTask(Repository store, final String key, final Class type,
                     final Repository.ConsentListener callback) {
        this.store = store;
        this.key = key;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The load happens before queuing, so the inner task only captures its result. The later
        // cast to Event relies on type producing an Event.
        final Object existing = Repository.load(store, key, type);

        store.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stores the consent choice held by the listener, creating the record if none exists yet
                Vungle$c listener = (Vungle$c) callback;
                Event consent = (Event) existing;
                if (consent == null) {
                    consent = new Event("consentIsImportantToVungle");
                }
                // Any value other than Consent.OPTED_IN, including null, is recorded as opted_out.
                consent.put("consent_status",
                        listener.val$a == Vungle.Consent.OPTED_IN ? "opted_in" : "opted_out");
                // The timestamp is stored in whole seconds, so 5,999 ms becomes 5.
                consent.put("timestamp", System.currentTimeMillis() / 1000L);
                consent.put("consent_source", "publisher");
                String messageVersion = listener.val$b;
                consent.put("consent_message_version", messageVersion == null ? "" : messageVersion);
                listener.val$c.persist(consent, null);
            }
        });
    }
}
