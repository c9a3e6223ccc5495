/*
 * Stored report: a fixed id and a status code that jobs change and save back.
 */
package c.k.a.model;

public class Report {
    public final String id;
    public int status;

    public Report(String id, int status) {
        this.id = id;
        this.status = status;
    }
}
