/*
 * Collects every report passed to sendReport in a public list in call order. It always answers
 * true, since ArrayList.add returns true.
 */
package com.vungle.warren;

import c.k.a.model.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Vungle ad SDK's api client. There is no ad server here: it keeps each report
 * it is handed and answers that it took it.
 */
public class VungleApiClient {
    public final List<Report> reports = new ArrayList<>();

    public boolean sendReport(Report report) {
        return reports.add(report);
    }
}
