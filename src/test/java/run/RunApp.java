package run;

import adserver.AdServerStandIn;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Main of the README start command: starts the ad server's stand-in (stubs/adserver) and points the
 * ad SDK at it through the "vivo.ad.server" setting (unless that is given already), runs
 * {@link LaunchApp} and exits 0 when it ran through.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("vivo.ad.server") == null) {
            System.setProperty("vivo.ad.server", AdServerStandIn.start(0).baseUrl());
        }
        System.out.println("RunApp: vivo.ad.server=" + System.getProperty("vivo.ad.server"));
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("RunApp: FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "RunApp: OK" : "RunApp: FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
