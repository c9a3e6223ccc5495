/*
 * Outlet with one call for a JSON report and one for a batch of urls.
 */
package c.k.a.analytics;

import com.google.gson.JsonObject;

public interface UrlSender {
    void send(JsonObject report);

    /**
     * Sends the urls and returns those that are still to be sent.
     */
    String[] filter(String[] urls);
}
