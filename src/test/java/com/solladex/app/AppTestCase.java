package com.solladex.app;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solladex.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in for the app under test, and waits for the app's background work
 * (server calls, ffmpeg) while the main looper runs.
 */
public abstract class AppTestCase {
    private static BackendServer server;

    static {
        server = BackendServer.start(18080);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for about ms milliseconds of real time. */
    protected static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper, with its clock, until an activity is started, at most ms of real time. */
    protected static Intent waitForStarted(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return next;
    }
}
