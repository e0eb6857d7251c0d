package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the plugins the way a Flutter app would, inside Robolectric's Android, and sends the
 * calls of a calls file (system property example.calls, default example/calls.txt) through their channels.
 */
public class ExampleMain {
    public static void main(String[] args) {
        System.setProperty("example.calls", System.getProperty("example.calls", "example/calls.txt"));
        Result result = new JUnitCore().run(ExampleHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
