/*
 * Single-method receiver for a list of reports, usable as a lambda.
 */
package c.k.a.reporting;

import c.k.a.model.Report;

import java.util.List;

public interface ReportSender {
    /**
     * Returns true once the reports are taken.
     */
    boolean send(List<Report> reports);
}
