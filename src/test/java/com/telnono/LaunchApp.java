package com.telnono;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.telnono.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric, its host here, as the system would start it. Starts the
 * stand-in server on this machine, points the app at it, builds the launcher activity through the
 * manifest's Application, follows the screens it opens and writes a picture of each under
 * target/screens/. Not a Surefire test (the name ends in no Test); run it with
 * {@code mvn -q test-compile exec:java}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            Activity screen = AppHost.launch();
            assertNotNull(screen);
            for (int i = 1; screen != null && i <= 5; i++) {
                String name = i + "-" + screen.getClass().getSimpleName();
                System.out.println("Screen " + name + ": " + AppHost.screenshot(screen, name).getAbsolutePath());
                screen = AppHost.follow(5000);
            }
        } finally {
            server.shutdown();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind that exec:java would wait for.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
