/*
 * Id plus a JSON object of values that put fills and Repository stores as JSON text.
 */
package c.k.a.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A record of named values, stored by id.
 */
public class Event {
    public final String id;
    public final JsonObject values;

    public Event(String id) {
        this(id, new JsonObject());
    }

    public Event(String id, JsonObject values) {
        this.id = id;
        this.values = values;
    }

    public void put(String key, Object value) {
        // Gson turns any value into a JSON tree; putting a key again replaces its value.
        values.add(key, new Gson().toJsonTree(value));
    }
}
