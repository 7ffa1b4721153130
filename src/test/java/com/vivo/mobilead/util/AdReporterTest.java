/*
 * Checks that AdReporter.reportSuccess sends one request to the report URL. The static REPORT_URL
 * is pointed at a local AdServerStandIn, and the server's request count is read. tearDown restores
 * the URL and stops the server.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    private final String reportUrl = AdReporter.REPORT_URL;
    private AdServerStandIn server;

    @After
    public void tearDown() {
        // Puts back the static URL so later tests do not post to this server.
        AdReporter.REPORT_URL = reportUrl;
        server.stop();
    }

    @Test
    public void eventReportReachesTheServer() throws Exception {
        server = AdServerStandIn.start(0);
        AdReporter.REPORT_URL = server.baseUrl() + "/adx/report";

        // The ad carries only adId and token, enough for the report to be sent.
        AdReporter.reportSuccess(new AdModel(new JSONObject().put("adId", "a1").put("token", "t1")));

        // The report is sent off the test thread, so this polls up to 100 times at 50 ms, about 5
        // s, until the first request arrives.
        for (int i = 0; i < 100 && server.requestCount() == 0; i++) {
            Thread.sleep(50);
        }
        // Exactly one request, so a single report call makes no repeat requests.
        assertEquals(1, server.requestCount());
    }
}
