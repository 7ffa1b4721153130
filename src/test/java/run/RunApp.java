package run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Main of the README start command: runs {@link LaunchApp} and exits 0 when it ran through. */
public class RunApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("RunApp: FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "RunApp: OK" : "RunApp: FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
