/*
 * Starts MainActivity by hand against the StandInServer and saves screenshots of it and of the
 * first screen it opens. The main looper runs in real time between steps so network replies,
 * animations and delayed posts can happen, and the requests the server saw are printed at the end.
 */
package com.belnemex.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belnemex.mobile.demo.testing.Screenshots;
import com.belnemex.mobile.demo.testing.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * "Start the app": MainActivity with the stand-in server; the screen it opens (the login) is opened
 * too. Not part of the normal test run. Run with: mvn -q test -Dtest=AppStart [-Dapp.seconds=4]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to the console so the SDK's log lines show up while this
        // runs.
        ShadowLog.stream = System.out;
        // The run length comes from the system property app.seconds and defaults to 4 seconds per
        // screen.
        long seconds = Long.getLong("app.seconds", 4);
        // Try-with-resources closes the server even when a step throws.
        try (StandInServer server = StandInServer.start()) {
            System.out.println("[AppStart] stand-in server up on 127.0.0.1:80 and :443");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            runFor(seconds);
            shot(main, "target/app-start.png");
            // The intent MainActivity started, if any; with none, only the first screenshot is
            // taken.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                System.out.println("[AppStart] opened: " + next.getComponent().getClassName());
                // Builds the started screen from the class named in the intent, passing that
                // intent so the screen gets its extras.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                runFor(seconds);
                shot(screen, "target/app-login.png");
            }
            System.out.println("[AppStart] requests seen by server: " + server.requests);
        }
    }

    /** runs the main looper with real time (network replies, animations, postDelayed) */
    private static void runFor(long seconds) throws InterruptedException {
        // With the default 4 seconds the loop makes about 80 passes, each moving the looper 50 ms
        // of virtual time and sleeping 50 ms of real time, so work on other threads can post its
        // replies.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void shot(Activity activity, String path) throws Exception {
        // The decor view is drawn so the screenshot includes the window's whole content; its size
        // is printed with the file path.
        View root = activity.getWindow().getDecorView();
        File png = Screenshots.write(root, new File(path));
        System.out.println("[AppStart] screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
